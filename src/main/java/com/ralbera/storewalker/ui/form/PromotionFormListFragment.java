/*
 * Shows one promotion category as a screen with a title bar and two tabs, approvals and the user's
 * own promotions, whose list fragments are swapped into R.id.content. The category arrives through
 * newInstance's arguments, is read in onCreate, and is handed on to the create screen and to each
 * tab fragment. onCreateView inflates the layout, and ensureUi wires the buttons and opens the
 * approval tab by default; onClick then switches the tab highlight and the content together.
 */
package com.ralbera.storewalker.ui.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseFragment;
import com.ralbera.storewalker.model.response.PromotionCategory;

public class PromotionFormListFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = PromotionFormListFragment.class.getSimpleName();
	
	private PromotionCategory mPromotionCategory;
	
	private TextView mTitle;
	
	private Button mBacKBtn;
	private Button mCreateBtn;
	
	private Button mApproval;
    private Button mPromotion;
	
	/**
	 * Stores the category under "intent_extra_object", the key onCreate reads back, so the two
	 * must stay in step.
	 */
	public static PromotionFormListFragment newInstance(PromotionCategory promotionCategory){
		PromotionFormListFragment fragment = new PromotionFormListFragment();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("intent_extra_object", promotionCategory);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null for a fragment not built through newInstance, so this line relies
		// on that factory.
		mPromotionCategory = (PromotionCategory) getArguments().getSerializable("intent_extra_object");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// mContentView must be assigned before ensureUi, which looks up every view inside it.
		mContentView = inflater.inflate(R.layout.promotion_list_fragment, container, false);
		ensureUi();
		return mContentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void ensureUi(){
		mTitle = (TextView) mContentView.findViewById(R.id.title);
		mBacKBtn = (Button) mContentView.findViewById(R.id.back);
		mBacKBtn.setText(R.string.back);
		mCreateBtn = (Button) mContentView.findViewById(R.id.create);
		mApproval = (Button) mContentView.findViewById(R.id.my_approval);
		mPromotion = (Button) mContentView.findViewById(R.id.my_promotion);
		mCreateBtn.setText(R.string.create);
		mTitle.setText(R.string.promotion_form);
		mBacKBtn.setOnClickListener(this);
		mCreateBtn.setOnClickListener(this);
		mApproval.setOnClickListener(this);
        mPromotion.setOnClickListener(this);
		// Overrides the promotion_form title set a few lines above with the category name, or
		// leaves the title empty when the name is null.
		mTitle.setText(mPromotionCategory.getName() != null ? mPromotionCategory.getName() : "");
		mApproval.setBackgroundResource(R.drawable.tab_client_selected);
        mPromotion.setBackgroundResource(R.drawable.tab_client_normal);
        // Starts on the approval tab, matching the selected background just applied.
        replaceFragment(MyApprovaListFragment.TAG);
 	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				mActivity.finish();
				break;
			case R.id.create:
				// Only the category id goes to the create screen, not the whole category.
				CreatePromotionFormActivity.goToThisActivity(mActivity, mPromotionCategory.getId());
				break;
            case R.id.my_approval:
                mApproval.setBackgroundResource(R.drawable.tab_client_selected);
                mPromotion.setBackgroundResource(R.drawable.tab_client_normal);
                replaceFragment(MyApprovaListFragment.TAG);
                break;
            case R.id.my_promotion:
                mApproval.setBackgroundResource(R.drawable.tab_client_normal);
                mPromotion.setBackgroundResource(R.drawable.tab_client_selected);
                replaceFragment(MyPromotionListFragment.TAG);
                break;
			default:
				break;
		}
	}

    /**
     * Reuses the fragment from getCachedFragment when one exists for the tag; otherwise creates
     * the tab fragment matching the tag with the current category.
     */
    private void replaceFragment(String tag) {
        BaseFragment fragment = getCachedFragment(tag);
        if (fragment == null && tag.equals(MyApprovaListFragment.TAG)) {
            fragment = MyApprovaListFragment.newInstance(mPromotionCategory);
        } else if (fragment == null && tag.equals(MyPromotionListFragment.TAG)) {
            fragment = MyPromotionListFragment.newInstance(mPromotionCategory);
        }
        replaceFragment(R.id.content, fragment, tag, false);
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }
}
