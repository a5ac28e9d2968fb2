/*
 * Shows the scoring sheet for one store visit. ensureUi reads the chosen SiteRecordListModel from
 * the sticky event bus, so it must be posted before this screen starts; it then requests the item
 * list. handleBroadcaster fills SiteRecordItemListAdapter from the reply and shows the running
 * total. Tapping an item posts it sticky and opens SiteScoreActivity for a result.
 * onActivityResult writes the returned rate into that item and re-sums the total. The title's
 * complete button sends every item's rate; on success the screen returns to SiteRecordActivity and
 * finishes.
 */
package com.ralbera.storewalker.ui.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.BaseExActivity;
import com.ralbera.storewalker.db.model.SiteRecordListModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.SiteRecordListApi;
import com.ralbera.storewalker.model.response.SiteVisitResponse;
import com.ralbera.storewalker.model.response.VisitTypeModel;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.List;

public class SiteRecordItemDetailActivity extends BaseExActivity implements AdapterView.OnItemClickListener {

  private final static String TAG = SiteRecordItemDetailActivity.class.getSimpleName();
  private ListView mListView;
  private SiteRecordListModel mSiteRecordListModel;
  private TextView mScore;
  private TextView mRemark;
  private TextView mVisitStore;
  private SiteRecordItemListAdapter mListAdapter;
  private VisitTypeModel visitTypeModel;
  private int currentSocre;
  private int mscoreValue;




  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.site_record_item_detail_activity);
    ensureUi();
  }

  private void ensureUi() {
    initTitle();

    // The next line dereferences this value, so the screen depends on a sticky SiteRecordListModel
    // already being on the bus.
    mSiteRecordListModel = eventBus.getStickyEvent(SiteRecordListModel.class);
    mTitleNameView.setText(mSiteRecordListModel.getLocationName());
    mListView = (ListView) findViewById(R.id.listview);
    mScore = (TextView) findViewById(R.id.visit_score);
    mRemark = (TextView) findViewById(R.id.remark);
    mRemark.setText(mSiteRecordListModel.getMemo());
    mVisitStore = (TextView) findViewById(R.id.visit_store);
    mVisitStore.setText(mSiteRecordListModel.getLocationName() + "(" + mSiteRecordListModel.getLocationCode() + ")");
    mListView.setDivider(null);

    mListAdapter = new SiteRecordItemListAdapter(mContext);
    mListView.setAdapter(mListAdapter);
    mListView.setOnItemClickListener(this);
    doSiteVisitingRequest();
    // A department manager at level four may only view the sheet, so the complete button is hidden
    // and no scores can be submitted.
    if (mUserPreferences.GetLastLoginRole().trim().equals(EnumPermission.ROLE_DEPARTMENT_MANAGER.getPermissionName()) && mUserPreferences.getLevel() == EnumLevel.ROLE_DEPTMENT_FOUR.getLevel()) {
      mTitleRightButton.setVisibility(View.GONE);

    }
  }

  private void doSiteVisitingRequest() {
    SiteRecordListApi.getInstance(mContext).sendSiteRecrodItemDetailListRequest(mSiteRecordListModel.getVisitCheckOnId(), HttpConstant.HTTP_BROADCAST_GET_SITE_RECORD_LIST_ITEM_DETAIL);
  }

  private void doSiteSoreRequest() {
    // The score text is filled only once the total is positive or an item has been scored, so an
    // unrated sheet is refused with a prompt to score the categories.
    if (TextUtils.isEmpty(mScore.getText().toString()) || mListAdapter.getList() == null) {
      ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, "请选择类别评分");
      return;
    }
    showProgressBar(R.string.visit_socre, true);
    SiteRecordListApi.getInstance(mContext).sendSiteSoreRequest(mSiteRecordListModel.getVisitCheckOnId(), mListAdapter.getList(), HttpConstant.HTTP_BROADCAST_GET_SITE_RECORD_LIST_ITEM_SCORE);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (mListAdapter != null) {
      // The tapped item is posted sticky because SiteScoreActivity reads it from the bus rather
      // than from the intent. The position is passed along so the result can find the same row
      // again.
      visitTypeModel = (VisitTypeModel) mListView.getItemAtPosition(position);
      eventBus.postSticky(visitTypeModel);
      SiteScoreActivity.goToThisActivityForResult(mActivity, position, ConstantDef.REQUEST_CODE_SITE_RECORED_SCORE);
    }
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
    // A view-only user leaves directly with a back button. Everyone else gets cancel, which shows
    // the edit-discard dialog, and afterEditBackTips then finishes.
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
    setTitleButton(false, true, R.string.complete, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        doSiteSoreRequest();
      }
    });
  }

  @Override
  protected void afterEditBackTips() {
    finish();
  }

  @Override
  protected void handleBroadcaster(EventResult eventResult) {
    if (null == eventResult) {
      return;
    }
    removeLoadingEmptyView();
    String content = eventResult.getResponseStr();
    Log.i(TAG, "content = " + content);
    // The event code tells the detail-list reply apart from the score-submit reply.
    if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_SITE_RECORD_LIST_ITEM_DETAIL) {
      SiteVisitResponse response = JSON.parseObject(content, SiteVisitResponse.class);
      if (null == response || null == response.getObject()) {
        return;
      }
      List<VisitTypeModel> mVisitTypeModels = response.getObject().getFieldAndValues();
      // For group names A, A, A, B the loop leaves A, "", "", B. The adapter then hides the label
      // on the blanked rows.
      int count = mVisitTypeModels.size();
      String parentFlag = null;
      for (int i = 0; i < count; i++) {
        // Only the first item of each group keeps its parent field name
        String parentName = mVisitTypeModels.get(i).getParentFieldName();
        if (parentFlag != null && parentFlag.equals(parentName)) {
          mVisitTypeModels.get(i).setParentFieldName("");
        }
        mVisitTypeModels.get(i).getScore();
        // parentFlag keeps the name as read before the blanking, so every later item of the same
        // group compares against the real name.
        parentFlag = parentName;
        // Items without a rate are skipped in the total. For example, rates 3, null and 5 give
        // mscoreValue 8.
        if (mVisitTypeModels.get(i).getRate() != null) {
          mscoreValue += mVisitTypeModels.get(i).getRate();
        }
      }
      mListAdapter.setList(mVisitTypeModels);
      // A total of 0 leaves the score text empty, and doSiteSoreRequest treats an empty score text
      // as not yet scored.
      if (mscoreValue > 0) {
        currentSocre = mscoreValue;
        mScore.setText(currentSocre + "分");
      }
    } else if (eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_SITE_RECORD_LIST_ITEM_SCORE) {
      // The success branch dismisses the progress bar started in doSiteSoreRequest, then reopens
      // the record list before closing this screen.
      hideProgressBar();
      ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, mSiteRecordListModel.getLocationName() + "评分成功");
      SiteRecordActivity.goToThisActivity(mActivity);
      finish();

    }


  }



  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both checks are needed: a cancelled score screen or another request code leaves the sheet
    // unchanged.
    if (resultCode == RESULT_OK && requestCode == ConstantDef.REQUEST_CODE_SITE_RECORED_SCORE) {
      // These extra keys must be spelled exactly as SiteScoreActivity writes them, including
      // "intnet_extra_position".
      int position = data.getIntExtra("intnet_extra_position", 0);
      VisitTypeModel visitTypeModel = (VisitTypeModel) mListView.getItemAtPosition(position);
      visitTypeModel.setRate(data.getIntExtra("intent_extra_score", 0));
      mscoreValue += data.getIntExtra("intent_extra_score", 0);
      mListAdapter.notifyDataSetChanged();
      if (mListAdapter.getList() != null) {
        // The total is re-summed from every row, so re-scoring an item replaces its old rate in
        // the shown total instead of adding to it.
        currentSocre = showCountCurrentSocre(mListAdapter.getList());
      }
      mScore.setText(currentSocre + " 分");
    }
  }


  /**
   * Sums the non-null rates of the given items and also stores the sum in currentSocre. For
   * example, rates 4, null and 2 give 6.
   */
  public int showCountCurrentSocre(List<VisitTypeModel> addValuesModels) {
    currentSocre = 0;
    int count = addValuesModels.size();
    for (int i = 0; i < count; i++) {
      if (addValuesModels.get(i).getRate() != null) {
        currentSocre += addValuesModels.get(i).getRate();
      }
    }


    return currentSocre;
  }

  public static void goToThisActivity(Context context) {
    Intent intent = new Intent();
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.setClass(context, SiteRecordItemDetailActivity.class);
    context.startActivity(intent);
  }


}
