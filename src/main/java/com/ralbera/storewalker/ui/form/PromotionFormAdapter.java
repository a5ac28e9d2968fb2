/*
 * Binds each application form row: its creation date, a status label, and a nested ListView that
 * lists the form's fields. Each row keeps a ViewHolder in its tag, so recycled rows reuse their
 * views and their own PromotionFormItemAdapter instead of looking them up again.
 */
package com.ralbera.storewalker.ui.form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.base.BaseListAdapter;
import com.ralbera.storewalker.model.response.MyRovalListModel;
import com.ralbera.storewalker.util.StringUtils;

public class PromotionFormAdapter extends BaseListAdapter<MyRovalListModel> {
    public PromotionFormAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionFormAdapter.ViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered; after that, the holder is read
        // back from the tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.promotion_form_item, null);

            viewHolder = new PromotionFormAdapter.ViewHolder();

            viewHolder.mPromotionTime = (TextView) convertView.findViewById(R.id.promotion_time);
            viewHolder.mPromotionState = (TextView) convertView.findViewById(R.id.promotion_state);
            viewHolder.mListView = (ListView) convertView.findViewById(R.id.listview);
            // Each row owns one item adapter, which is given new fields every time the row is
            // bound.
            viewHolder.mPromotionFormItemAdapter = new PromotionFormItemAdapter(mContext);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PromotionFormAdapter.ViewHolder) convertView.getTag();
        }

        MyRovalListModel rovalModel = getItem(position);
        viewHolder.mPromotionTime.setText(StringUtils.dateFormat4(rovalModel.getCreateDate()));

        // When fields is null, the nested list is cleared so a recycled row shows nothing from
        // its previous item.
        if (rovalModel.getFields() != null) {
            viewHolder.mPromotionFormItemAdapter.setList(rovalModel.getFields());
            // The adapter is set again after setList, so the nested list rebuilds from the new
            // fields.
            viewHolder.mListView.setAdapter(viewHolder.mPromotionFormItemAdapter);
            
        } else {
            viewHolder.mListView.setAdapter(null);
        }
        // The status code is shown as the text ApplicationFormUtils maps it to.
        viewHolder.mPromotionState.setText(ApplicationFormUtils.getApplicationFormValue(rovalModel.getStatus()));
        return convertView;
    }

    /**
     * Holds a row's views and nested adapter, attached to the row with setTag.
     */
    private static class ViewHolder {
        TextView mPromotionTime;
        TextView mPromotionState;
        ListView mListView;
        PromotionFormItemAdapter mPromotionFormItemAdapter;
    }
}
