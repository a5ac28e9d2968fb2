/*
 * Hosts a PromotionFormListFragment for the promotion category passed as the "intent_extra_object"
 * extra. goToThisActivity writes that extra, and onCreate places the fragment into the content
 * container.
 */
package com.ralbera.storewalker.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseFragment;
import com.ralbera.storewalker.common.base.BaseFragmentActivity;
import com.ralbera.storewalker.model.response.PromotionCategory;

/**
 * <PRE>
 * 活动监控Activity
 * </PRE>
 */
public class PromotionFormActivity extends BaseFragmentActivity {

    private BaseFragment mContentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.promotion_form_activity);

        ensureUi();
    }

    private void ensureUi() {
        replaceFragment(PromotionFormListFragment.TAG);
    }

    private void replaceFragment(String tag) {

        // The cache lookup always uses the list fragment's TAG, not the tag argument; a cached
        // fragment is reused with whatever category it was built with.
        mContentFragment = getCachedFragment(PromotionFormListFragment.TAG);

        // A missing extra gives a null category, which is passed unchanged to newInstance.
        PromotionCategory promotionCategory = (PromotionCategory)getIntent().getSerializableExtra("intent_extra_object");
        
        if (null == mContentFragment) {
            mContentFragment = PromotionFormListFragment.newInstance(promotionCategory);
        }
        replaceFragment(R.id.content, mContentFragment, tag, false);
    }

    public static void goToThisActivity(Context context , PromotionCategory promotionCategory) {
        Intent intent = new Intent();
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_extra_object", promotionCategory);
        intent.setClass(context, PromotionFormActivity.class);
        context.startActivity(intent);
    }
}
