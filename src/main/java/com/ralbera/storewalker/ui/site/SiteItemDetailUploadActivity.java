/*
 * Read-only gallery of photos a visit item already has on the server. Each id in the intent's
 * string list becomes a thumbnail loaded from the thumbnail base URL, and tapping one opens the
 * preview at its index. The title comes from the sticky VisitTypeModel, which must be posted
 * first. The right title button is hidden, and the broadcast and back-tip hooks do nothing.
 */
package com.ralbera.storewalker.ui.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.BaseExActivity;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.model.response.VisitTypeModel;
import com.ralbera.storewalker.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 巡店 新的条目的 子ActiVity
 */
public class SiteItemDetailUploadActivity extends BaseExActivity {

    private LinearLayout mPictureLayout;

    private VisitTypeModel mVisitTypeModel;

    /**
     * Image ids, not local paths. The list must be present in the intent, since ensureUi calls
     * size() on it.
     */
    private ArrayList<String> imageUrls;

    /**
     * Tag counter. Nothing is removed on this screen, so each tag equals the thumbnail's index in
     * imageUrls.
     */
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_item_detail_upload_activity);
        ensureUi();
    }

    private void ensureUi() {

        initTitle();
        mTitleRightButton.setVisibility(View.GONE);
        mPictureLayout = (LinearLayout) findViewById(R.id.picture_view);

        // 从eventBus上获取巡店图片的相关信息
        mVisitTypeModel = eventBus.getStickyEvent(VisitTypeModel.class);
        mTitleNameView.setText(mVisitTypeModel.getField());
        imageUrls = getIntent().getStringArrayListExtra("intnet_extra_imageurls");
        int count = imageUrls.size();
        for (int i = 0; i < count; i++) {
            addChildView(imageUrls.get(i));
        }
    }

    private void addChildView(String imageUrl) {
        ImageView mImageView = new ImageView(mActivity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dip2px(this, 71), CommonUtil.dip2px(this, 51)));
        mImageView.setPadding(10, 0, 10, 0);
        mImageView.setTag(mPosition);
        mPosition++;
        // The URL is the base followed by the id and ".jpg"; an id abc loads base + "abc.jpg".
        ImageLoader.getInstance().displayImage(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL_THUMBNAIL_PIC_93 + imageUrl + ".jpg", mImageView,
                mDisplayImageOptions);

        mImageView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the tag rather than a captured loop value. Preview gets false here, where
                // the editing screen passes true.
                int index = (Integer) mImageView.getTag();
                PreviewActivity.goToThisActivity(mActivity, imageUrls, index, false);
            }
        });
        mPictureLayout.addView(mImageView);
    }

    @Override
    protected int getTitleViewResId() {
        return R.id.titlebar;
    }

    @Override
    protected void initTitleLeftButton() {
        setTitleButton(true, true, R.string.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initTitleRightButton() {

    }

    @Override
    protected int getTitleNameResId() {
        return 0;
    }

    @Override
    protected int getDefaultImageId() {
        return R.drawable.default_100;
    }

    @Override
    protected void afterEditBackTips() {

    }

    @Override
    protected void handleBroadcaster(EventResult eventResult) {

    }

    /**
     * NEW_TASK is added when the context is not an Activity, which Android requires when starting
     * from such a context.
     */
    public static void goToThisActivity(Context context, ArrayList<String> imageUrls) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intnet_extra_imageurls", imageUrls);
        intent.setClass(context, SiteItemDetailUploadActivity.class);
        context.startActivity(intent);
    }
}
