/*
 * Binds a list of inspection field entries to list rows, building for each row an input control
 * chosen by the field's type string and writing user edits straight back into the entry's mValue.
 * The constructor and updateList both run initList, which fills null values with defaults and,
 * when the adapter is read-only, deletes entries with an empty or "0" value from the list that was
 * passed in. getView reuses a row view, but initContentView clears and rebuilds its value controls
 * on every bind, so each control and its listeners belong only to the entry currently shown.
 * Read-only mode is applied per control through mIsEdit, by disabling the control or making it
 * unclickable, rather than by skipping listeners.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.OptionModel;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.DateTimePickerDialog;

import java.util.Iterator;
import java.util.List;

/**
 * Holds a direct reference to the caller's list rather than a copy, so the entries this adapter
 * edits or removes are the caller's own entries.
 */
public class VisitFieldListAdapter extends BaseAdapter {
    private Context                     mContext    = null;
    private LayoutInflater              mInflater   = null;
    /**
     * Backing list shared with the caller; initList removes from it in read-only mode, and the
     * controls write each entry's mValue in place.
     */
    private List<InspectFieldEXModel>   mDataList   = null;
    /**
     * When false, controls are disabled or unclickable and initList drops entries without a value;
     * only the constructor sets it, so it cannot change after construction.
     */
    private boolean                     mIsEdit     = true;

    /**
     * initList runs after mIsEdit is assigned because its filtering reads that flag; reversing the
     * order would filter with the default true and keep every entry.
     */
    public VisitFieldListAdapter(Context context, List<InspectFieldEXModel> dataList, boolean isEdit) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
        mIsEdit = isEdit;
        initList(dataList);
    }

    @Override
    public int getCount() {
        return (mDataList == null) ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for any position outside the list or when no list is
        // set.
        return ((mDataList != null) && (position >= 0) && (position < mDataList.size())) ? mDataList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateList calls that
        // reorder or drop entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old value control only until initContentView clears the value
        // layout below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.module_visit_field_list_item, null);
        }
        initContentView(position, convertView);
        return convertView;
    }

    /**
     * Does nothing for an out-of-range position or a null entry, so in those cases a recycled row
     * keeps showing the content it was last bound with.
     */
    private void initContentView(int position, View parentView) {
        if ((parentView != null) && (mDataList != null) && (position >= 0) && (position < mDataList.size())) {
            InspectFieldEXModel item = mDataList.get(position);
            if (item != null) {
                TextView fieldNameView = (TextView) parentView
                        .findViewById(R.id.visit_field_list_item_name_textview);
                LinearLayout fieldValueLayout = (LinearLayout) parentView
                        .findViewById(R.id.visit_field_list_item_layout);

                if ((item.mInspectField != null) && (item.mInspectField.getField_name() != null)) {
                    String name;
                    // A non-empty parent name is prefixed in full-width brackets; for parent
                    // "Shelf" and field "Price" the label reads "【Shelf】Price". A null or empty
                    // parent name gives just the field name.
                    if ((item.mParentFieldName != null) && (item.mParentFieldName.length() > 0)) {
                        name = "【" + item.mParentFieldName + "】" + item.mInspectField.getField_name();
                    } else {
                        name = item.mInspectField.getField_name();
                    }
                    fieldNameView.setText(name);
                } else {
                    fieldNameView.setText("");
                }
                // Clearing first matters because addFieldControlView adds a fresh control each
                // time; without it a reused row would stack controls from earlier entries. It is
                // also what leaves the value area empty when the field has no type.
                fieldValueLayout.removeAllViews();
                if ((item.mInspectField != null) && (item.mInspectField.getType() != null)
                        && (item.mInspectField.getType().length() > 0)) {
                    addFieldControlView(fieldValueLayout, item);
                }
            }
        }
    }

    /**
     * Replaces the backing list, normalizes and filters it in place using the current mIsEdit,
     * then asks the list view to rebind every row.
     */
    public void updateList(List<InspectFieldEXModel> inspectFieldEXList) {
        mDataList = inspectFieldEXList;
        initList(inspectFieldEXList);
        notifyDataSetChanged();
    }

    /**
     * Each entry's mInspectField and its type are read without a null check here, so entries
     * passed in need both. After the first loop every mValue is non-null, which the removal loop
     * relies on when it calls equals.
     */
    private void initList(List<InspectFieldEXModel> inspectFieldEXList) {
        //先对其值进行初始化
        if (inspectFieldEXList != null && inspectFieldEXList.size() > 0) {
            for (InspectFieldEXModel inspectFieldEX : inspectFieldEXList) {
                // A checkbox with a null or empty value becomes "0" so it reads as unchecked;
                // every other type gets "" for null but keeps an existing value unchanged.
                if (inspectFieldEX.mInspectField.getType().equals("checkbox")) {
                    if (inspectFieldEX.mValue == null) {
                        inspectFieldEX.mValue = "0";
                    } else {
                        if (inspectFieldEX.mValue.equals("")) {
                            inspectFieldEX.mValue = "0";
                        }
                    }
                } else {
                    if (inspectFieldEX.mValue == null) {
                        inspectFieldEX.mValue = "";
                    }
                }
            }
        }

        //根据编辑选项剔除所有没值的选项
        if (inspectFieldEXList == null || inspectFieldEXList.size() <= 0) {
            return;
        }
        Iterator<InspectFieldEXModel> its = inspectFieldEXList.iterator();
        while (its.hasNext()) {
            InspectFieldEXModel inspectFieldEX = its.next();
            // This removes entries only in read-only mode. "0" counts as empty for every type, so
            // an integer field holding 0 is removed just like an unchecked checkbox; in edit mode
            // nothing is removed.
            if (!mIsEdit && (inspectFieldEX.mValue.equals("") || inspectFieldEX.mValue.equals("0"))) {
                its.remove();
            }
        }
    }
    
    /**
     * Picks the control by exact, case-sensitive match on the type string; a type matching no
     * branch leaves the value layout empty. Each listener captures the entry it was built for, and
     * because the control is discarded on the next bind of that row, it never writes into another
     * entry.
     */
    private void addFieldControlView(LinearLayout fieldValueLayout, final InspectFieldEXModel inspectFieldEXModel) {
        String type = inspectFieldEXModel.mInspectField.getType();
        if (type.equals("checkbox")) {
            // Only the exact value "1" marks the box as checked; any other non-empty value leaves
            // mIsCheck as it was, and an empty value is reset to "0".
            if ((inspectFieldEXModel.mValue != null) && (inspectFieldEXModel.mValue.length() > 0)) {
                if (inspectFieldEXModel.mValue != null && inspectFieldEXModel.mValue.equals("1")) {
                    inspectFieldEXModel.mIsCheck = true;
                }
            } else {
                inspectFieldEXModel.mValue = "0";
            }
            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            fieldValueLayout.setGravity(Gravity.RIGHT);
            fieldValueLayout.removeAllViews();
            fieldValueLayout.addView(checkBox);
            if (inspectFieldEXModel.mValue != null && inspectFieldEXModel.mValue.equals("1")) {
                inspectFieldEXModel.mIsCheck = true;
                checkBox.setChecked(true);
            }
            // The listener is attached before the setChecked call below, so that call fires it
            // when the box's state differs from mIsCheck. For example, if mIsCheck is still true
            // from an earlier bind while mValue is "0", the box flips to checked and mValue
            // becomes "1".
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    inspectFieldEXModel.mIsCheck = isChecked;
                    inspectFieldEXModel.mValue = (isChecked) ? "1" : "0";
                }
            });
            checkBox.setEnabled(false);
            checkBox.setChecked(inspectFieldEXModel.mIsCheck);
            checkBox.setEnabled(true);
            // Read-only rows keep the box visible and enabled but ignore taps, because clickable
            // is turned off here.
            checkBox.setClickable(mIsEdit);            
        } else if (type.equals("currency")) {
            EditText editText = new EditText(mContext);
            editText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // Decimal numeric keyboard; the text is not parsed or range-checked, so mValue holds
            // whatever string the field contains.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
            if (inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0) {
                editText.setHint(inspectFieldEXModel.mInspectField.getHint());
            }
            fieldValueLayout.removeAllViews();
            fieldValueLayout.addView(editText);
            // The saved value is set before the watcher is attached, so filling the box does not
            // echo back into mValue; an empty value leaves the hint visible.
            if (inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")) {
                editText.setEnabled(false);
                editText.setText(inspectFieldEXModel.mValue);
                editText.setEnabled(true);
            }
            // Every change copies the full current text into mValue, and clearing the box stores
            // "" rather than null, keeping the non-null value initList set up.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (inspectFieldEXModel != null) {
                        String valueStr = s.toString();
                        if (valueStr != null && valueStr.length() > 0 ) {
                            inspectFieldEXModel.mValue = valueStr;
                        } else {
                            inspectFieldEXModel.mValue = "";
                        }
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Disabled in read-only mode, which also blocks focus and the soft keyboard.
            editText.setEnabled(mIsEdit);
        } else if (type.equals("date")) {
            final TextView textView = new TextView(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 18 left offset is not scaled by screen density.
            layoutParams.setMargins(18, 0, 0, 0);
            textView.setLayoutParams(layoutParams);
            textView.setTextAppearance(mContext, R.style.TextAppear_Theme_txt15Black);
            if (inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0) {
                textView.setHint(inspectFieldEXModel.mInspectField.getHint());
            }
            fieldValueLayout.setGravity(Gravity.CENTER_VERTICAL);
            fieldValueLayout.removeAllViews();
            fieldValueLayout.addView(textView);
            if (inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")) {
                textView.setText(inspectFieldEXModel.mValue);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked year, month and day are passed to DateFormatUtil.buildDate as the
                    // picker reports them; the resulting string is stored and shown in the same
                    // step, so the label and the entry stay in step.
                    AlertDialogUtil.showDateSetDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            String visitDate = DateFormatUtil.buildDate(year, monthOfYear, dayOfMonth);
                            inspectFieldEXModel.mValue = visitDate;
                            textView.setText(visitDate);
                        }
                    });
                }
            });
            // Disabling the label stops touches from reaching its click listener, so the picker
            // never opens in read-only mode.
            textView.setEnabled(mIsEdit);
        } else if (type.equals("datetime")) {
            final TextView textView = new TextView(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(18, 0, 0, 0);
            textView.setLayoutParams(layoutParams);
            textView.setTextAppearance(mContext, R.style.TextAppear_Theme_txt15Black);
            if (inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0) {
                textView.setHint(inspectFieldEXModel.mInspectField.getHint());
            }
            fieldValueLayout.setGravity(Gravity.CENTER_VERTICAL);
            fieldValueLayout.removeAllViews();
            fieldValueLayout.addView(textView);
            if (inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")) {
                textView.setText(inspectFieldEXModel.mValue);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The outer view is passed to the dialog, and the callback's own textView
                    // parameter shadows it, so the text lands on whichever view the dialog hands
                    // back.
                    AlertDialogUtil.showDateTimeSetDialog(mContext, new DateTimePickerDialog.DateTimeSetCallBack() {
                        @Override
                        public void dateHaveSet(TextView textView, String dateTime) {
                            inspectFieldEXModel.mValue = dateTime;
                            textView.setText(dateTime);
                        }
                    }, textView);
                }
            });
            textView.setEnabled(mIsEdit);
        } else if (type.equals("decimal")) {
            EditText editText = new EditText(mContext);
            editText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // Same control and write-back as the currency branch: decimal numeric input, stored as
            // typed text.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
            if (inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0) {
                editText.setHint(inspectFieldEXModel.mInspectField.getHint());
            }
            fieldValueLayout.removeAllViews();
            fieldValueLayout.addView(editText);
            if (inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")) {
                editText.setEnabled(false);
                editText.setText(inspectFieldEXModel.mValue);
                editText.setEnabled(true);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (inspectFieldEXModel != null) {
                        String valueStr = s.toString();
                        if (valueStr != null && valueStr.length() > 0) {
                            inspectFieldEXModel.mValue = valueStr;
                        } else {
                            inspectFieldEXModel.mValue = "";
                        }
                    }
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            editText.setEnabled(mIsEdit);
        } else if (type.equals("integer")) {
            EditText editText = new EditText(mContext);
            editText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // Number class without the decimal or signed flag, so the keyboard offers digits only
            // and no decimal point or minus sign.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
            if (inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0) {
                editText.setHint(inspectFieldEXModel.mInspectField.getHint());
            }
            fieldValueLayout.removeAllViews();
            fieldValueLayout.addView(editText);
            if (inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")) {
                editText.setEnabled(false);
                editText.setText(inspectFieldEXModel.mValue);
                editText.setEnabled(true);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (inspectFieldEXModel != null) {
                        String valueStr = s.toString();
                        if (valueStr != null && valueStr.length() > 0) {
                            inspectFieldEXModel.mValue = valueStr;
                        } else {
                            inspectFieldEXModel.mValue = "";
                        }
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                @Override
                public void afterTextChanged(Editable s) {
                    
                }
            });
            editText.setEnabled(mIsEdit);
        } else if (type.equals("percent")) {
            EditText editText = new EditText(mContext);
            editText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // The value is kept as typed; no percent sign is added, stripped or checked.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
            if (inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0) {
                editText.setHint(inspectFieldEXModel.mInspectField.getHint());
            }
            fieldValueLayout.removeAllViews();
            fieldValueLayout.addView(editText);
            if (inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")) {
                editText.setEnabled(false);
                editText.setText(inspectFieldEXModel.mValue);
                editText.setEnabled(true);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (inspectFieldEXModel != null) {
                        String valueStr = s.toString();
                        if (valueStr != null && valueStr.length() > 0) {
                            inspectFieldEXModel.mValue = valueStr;
                        } else {
                            inspectFieldEXModel.mValue = "";
                        }
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                @Override
                public void afterTextChanged(Editable s) {
                    
                }
            });
            editText.setEnabled(mIsEdit);
        } else if (type.equals("select")) {
            fieldValueLayout.removeAllViews();
            if (mInflater != null) {
                // Inflating with a root attaches the new view to fieldValueLayout and returns
                // fieldValueLayout itself, so child 0 is the inflated view, which the cast
                // requires to be a TextView. The layout was cleared just above, so no earlier
                // child can sit at index 0.
                LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.module_select_text, fieldValueLayout);
                final TextView textView = (TextView) layout.getChildAt(0);
                if (inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0) {
                    textView.setHint(inspectFieldEXModel.mInspectField.getHint());
                }
                if (inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")) {
                    textView.setText(inspectFieldEXModel.mValue);
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TextView view = (TextView) v;
                        AlertDialogUtil.AlertDialogParams param = new AlertDialogUtil.AlertDialogParams();
                        // Options are read when the label is tapped, not when the row is built, so
                        // the dialog shows the field's option list as it is at tap time.
                        List<OptionModel> options = inspectFieldEXModel.mInspectField.getOptions();
                        // A null or empty option list yields null here, and that null is what the
                        // dialog receives as its items.
                        final String[] arrayOptions = exchangeToArray(options);
                        param.mItems = arrayOptions;
                        param.mItemClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored value is the option's display text, not its position;
                                // with options "Yes" and "No", tapping the second stores "No".
                                view.setText(arrayOptions[which]);
                                inspectFieldEXModel.mValue = arrayOptions[which];
                                dialog.dismiss();
                            }
                        };
                        // Cancelling only closes the dialog; mValue and the label keep their
                        // previous value.
                        param.mOnCancelListener = new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        };
                        AlertDialogUtil.singleChoseAlert(mContext, param);
                    }
                });
                // This must follow setOnClickListener, which itself makes the view clickable
                // again. Unlike the text controls the label stays enabled in read-only mode, so
                // turning clickable off is what keeps the dialog from opening.
                textView.setClickable(mIsEdit);
            }
        } else if (type.equals("string") || (type.equals("textarea"))) {
            EditText editText = new EditText(mContext);
            editText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // string and textarea share this control; TYPE_CLASS_TEXT alone sets no multi-line
            // flag, so both get the same plain text input.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
            editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            if (inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0) {
                editText.setHint(inspectFieldEXModel.mInspectField.getHint());
            }
            fieldValueLayout.removeAllViews();
            fieldValueLayout.addView(editText);
            if (inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")) {
                editText.setEnabled(false);
                editText.setText(inspectFieldEXModel.mValue);
                editText.setEnabled(true);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (inspectFieldEXModel != null) {
                        String valueStr = s.toString();
                        if (valueStr != null && valueStr.length() > 0) {
                            inspectFieldEXModel.mValue = valueStr;
                        } else {
                            inspectFieldEXModel.mValue = "";
                        }
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            editText.setEnabled(mIsEdit);
        }
    }

    /**
     * Keeps option order, so the dialog's item index maps straight back into this array. Returns
     * null for a null or empty list, and an option whose text is null leaves a null slot.
     */
    private String[] exchangeToArray(List<OptionModel> options) {
        if ((options != null) && (options.size() != 0)) {
            String[] optionArray = new String[options.size()];
            for (int i = 0; i < optionArray.length; i++) {
                optionArray[i] = options.get(i).getText();
            }
            return optionArray;
        }
        return null;
    }
}
