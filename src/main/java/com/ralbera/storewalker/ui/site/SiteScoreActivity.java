/*
 * Lets the user score one sheet item and view its images. ensureUi reads the VisitTypeModel posted
 * sticky by SiteRecordItemDetailActivity, takes the row position from the intent, and splits the
 * item's value on commas into grid images. The add and reduce buttons move mCurrentScore between
 * mMinRate and the max rate kept in user preferences. The ensure button returns the position and
 * mCurrentScore to the caller's onActivityResult. For a level-four department manager the scoring
 * controls are hidden.
 */
package com.ralbera.storewalker.ui.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.BaseExActivity;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.model.response.VisitTypeModel;
import com.ralbera.storewalker.util.StringUtils;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;

public class SiteScoreActivity extends BaseExActivity implements View.OnClickListener {

  private ImageButton mReduceBtn;
  private ImageButton mAddBtn;
  private TextView mScore;
  private GridView mGridView;
  private VisitTypeModel mVisitTypeModel;
  private RelativeLayout mItemLayout;
  private int mMinRate;
  private int mMaxRate;
  private String[] imgs;
  private ImageAdapter mImageAdapter;
  private int mIndexAddTag;
  private int mIndexReduceTag;
  private int mCurrentScore;
  private int mPosition;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.site_score_activity);
    ensureUi();
  }

  private void ensureUi() {
    initTitle();
    // This value is dereferenced right away, so the caller must post the item sticky before
    // starting this screen.
    mVisitTypeModel = eventBus.getStickyEvent(VisitTypeModel.class);
    mPosition = getIntent().getIntExtra("intnet_extra_position", 0);
    // Each comma-separated entry becomes one image in the grid and in the preview.
    imgs = mVisitTypeModel.getValue().split(",");
    mTitleNameView.setText(mVisitTypeModel.getField());
    mReduceBtn = (ImageButton) findViewById(R.id.reduce);
    mReduceBtn.setOnClickListener(this);
    mAddBtn = (ImageButton) findViewById(R.id.add);
    mAddBtn.setOnClickListener(this);
    mScore = (TextView) findViewById(R.id.score);


    mGridView = (GridView) findViewById(R.id.gridView);
    mItemLayout = (RelativeLayout) findViewById(R.id.item);
    mImageAdapter = new ImageAdapter(mContext);
    mImageAdapter.setList(getImageUrls());
    mGridView.setAdapter(mImageAdapter);
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PreviewActivity.goToThisActivity(mActivity, getImageUrls(), position, false);

      }
    });
    // The upper bound of the score comes from user preferences and is also the starting score for
    // an unrated item.
    mMaxRate = mUserPreferences.getMaxRate();

    if (mUserPreferences.GetLastLoginRole().trim().equals(EnumPermission.ROLE_DEPARTMENT_MANAGER.getPermissionName()) && mUserPreferences.getLevel() == EnumLevel.ROLE_DEPTMENT_FOUR.getLevel()) {
      mItemLayout.setVisibility(View.GONE);
      mTitleRightButton.setVisibility(View.GONE);
    }

    if (mVisitTypeModel.getRate() != null) {
      mScore.setText(mVisitTypeModel.getRate() + "");
      mCurrentScore = mVisitTypeModel.getRate();

    } else {
      mCurrentScore = mUserPreferences.getMaxRate();
      mScore.setText(String.valueOf(mUserPreferences.getMaxRate()));
    }


  }



  /**
   * A fresh list is built on each call, so the grid adapter and each preview launch get separate
   * lists.
   */
  private ArrayList<String> getImageUrls() {
    ArrayList<String> mArrayList = new ArrayList<String>();
    for (String url : imgs) {
      mArrayList.add(url);
    }
    return mArrayList;
  }


  @Override
  protected int getTitleViewResId() {
    return R.id.titlebar;
  }

  @Override
  protected int getTitleNameResId() {
    return 0;
  }

  @Override
  protected void initTitleLeftButton() {
    if (mUserPreferences.GetLastLoginRole().trim().equals(EnumPermission.ROLE_DEPARTMENT_MANAGER.getPermissionName())
        && mUserPreferences.getLevel() == EnumLevel.ROLE_DEPTMENT_FOUR.getLevel()) {
      setTitleButton(true, true, R.string.back, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    } else {
      setTitleButton(true, true, R.string.cancel, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showBackEditDialog();
        }
      });
    }

  }

  @Override
  protected void initTitleRightButton() {
    setTitleButton(false, true, R.string.ensure, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The value returned is mCurrentScore; the text check only ensures that a whole number is
        // on display.
        if (!TextUtils.isEmpty(mScore.getText().toString()) && StringUtils.matchInteger(mScore.getText().toString())) {
          Intent mIntent = new Intent();
          mIntent.putExtra("intnet_extra_position", mPosition);
          // The keys match the ones SiteRecordItemDetailActivity reads, and the position is passed
          // back unchanged so it rates the same row.
          mIntent.putExtra("intent_extra_score", mCurrentScore);
          setResult(RESULT_OK, mIntent);
          finish();
        } else {
          ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "请输入正确的评分值");
        }

      }
    });

  }

  @Override
  protected void afterEditBackTips() {
    finish();

  }

  @Override
  protected void handleBroadcaster(EventResult eventResult) {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.reduce:
        // Reduce always sets the score to mMinRate, which is 0 in the code shown. The first press
        // updates the text and sets mIndexReduceTag; any later press while mMinRate is 0 shows the
        // minimum toast instead.
        mCurrentScore = mMinRate;
        if (mMinRate != 0 || mIndexReduceTag != 1) {
          mScore.setText(String.valueOf(mCurrentScore));
          mIndexReduceTag = 1;
          return;
        }
        ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "已经最小的评分值了");
        mScore.setText(String.valueOf(mCurrentScore));
        break;

      case R.id.add:
        // Add jumps straight to the maximum; pressed at the maximum it shows the toast.
        if (mCurrentScore != mMaxRate) {
          mCurrentScore = mMaxRate;
          mScore.setText(String.valueOf(mCurrentScore));
          return;
        }
        ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "已经最大的评分值了");
        mScore.setText(String.valueOf(mCurrentScore));
        break;
    }
  }


  /**
   * The position is put under the same key that ensureUi reads and that the result later carries
   * back.
   */
  public static void goToThisActivityForResult(Activity context, int Position, int requestCode) {
    Intent intent = new Intent();
    intent.setClass(context, SiteScoreActivity.class);
    intent.putExtra("intnet_extra_position", Position);
    context.startActivityForResult(intent, requestCode);
  }


}
