/*
 * Builds a vertical list of inspection field rows, one row per InspectFieldEXModel, each holding a
 * name label and a control chosen by the field's type. Callers use initFieldLinearLayout, which
 * clears old rows and normalizes a copy of the list with initList. In view mode it also drops
 * empty fields, then inflates each row through initOne, which delegates the control to
 * addFieldControlView. Every control's listener writes user input back into the model's mValue.
 * The caller therefore reads edited values from its own model objects, while mIsEdit, fixed at
 * build time, decides whether the controls accept input.
 */
package com.ralbera.storewalker.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.OptionModel;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述： 
 * 巡店字段信息---字段布局
 */
public class LinearLayoutForListView extends LinearLayout {
	/**
	 * Set only by the constructors; used to inflate rows and create controls, and initOne builds
	 * nothing while it is null.
	 */
	Context mContext;
	/**
	 * Written by initFieldLinearLayout and read by initList and by every control branch, so it
	 * only affects rows built after it is set.
	 */
	boolean mIsEdit;
	/**
	 * Used when the layout is inflated from XML; keeps the context for later row inflation.
	 */
	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Used when the layout is created in code; keeps the context the same way.
	 */
	public LinearLayoutForListView(Context context) {
		super(context);
		mContext = context;
	}
	
	 /**
     * 描述： 
     * 初始字段列表：
     * 1.若字段为checkbox类型，并且值为空时，则将值设为0；
     * 2.若字段的值为空时，则将值设为空内容
     * 3.显示时，编辑状态时，要均要显示出来；非编辑状态时，值为空或者值为0的items要删除；
     */
	private void initList(List<InspectFieldEXModel> inspectFieldEXList){
		// First pass: a checkbox value that is null or "" becomes "0", and any other type's null
		// becomes "". After this pass no mValue is null, which the second pass relies on when it
		// calls mValue.equals.
		if(inspectFieldEXList != null && inspectFieldEXList.size() > 0){
			for(InspectFieldEXModel inspectFieldEX : inspectFieldEXList){
				// The type is compared by exact string, so "checkbox" in another case falls into
				// the else branch and keeps "" as its value.
				if(inspectFieldEX.mInspectField.getType().equals("checkbox")){
					if(null == inspectFieldEX.mValue){
						inspectFieldEX.mValue = "0";
						
					}else if(inspectFieldEX.mValue.equals("")){
						inspectFieldEX.mValue = "0";
					}
				}else {
				
					if(null == inspectFieldEX.mValue){
						inspectFieldEX.mValue = "";
					}
				}
			}
		}
		
		if(inspectFieldEXList != null && inspectFieldEXList.size() > 0){
			// Removal goes through the iterator because removing from the list inside a for-each
			// loop would throw ConcurrentModificationException.
			Iterator<InspectFieldEXModel> its = inspectFieldEXList.iterator();
			while(its.hasNext()) {
				InspectFieldEXModel inspectFieldEX= its.next();
				// In view mode this removes every field whose value is "" or "0" from the given
				// list, not only checkbox fields, so a numeric field holding "0" disappears
				// too. The caller passes a copy, so its own list keeps those items.
				if(!mIsEdit && (inspectFieldEX.mValue.equals("") || inspectFieldEX.mValue.equals("0"))){
					its.remove();
				}
			}
		}
		
	}
	
	/**
	 * 描述： 字段信息布局
	 * @param mInspectFieldList: 巡店字段信息集合
	 */
	public void initFieldLinearLayout(List<InspectFieldEXModel> mInspectFieldList, boolean isEdit){
		// Must be set before initList and the control branches run, since both read it.
		mIsEdit = isEdit;
		// Old rows are cleared before anything else, so a null or empty list leaves the layout
		// empty and each call shows exactly the given list.
		removeAllViews();
		if(mInspectFieldList == null || mInspectFieldList.size() == 0){
			return;
		}
		// 处理集合数据
		List<InspectFieldEXModel> fieldList = new ArrayList<InspectFieldEXModel>(mInspectFieldList);
		initList(fieldList);
		
		// Rows are added in list order, so display order follows the order of the given list after
		// filtering.
		for(int i = 0; i < fieldList.size(); i++){
			initOne(fieldList.get(i));
		}
	}
	
	/**
	 * 描述：初始化一个字段信息
	 * @param inspectFieldEXModel:字段一个item
	 * 
	 */
	private void initOne(final InspectFieldEXModel inspectFieldEXModel){
		if(mContext != null){
			// Inflating with a null parent means the row's root layout parameters from XML are not
			// applied; addView later gives it this layout's default parameters.
			View  parentView =  (LayoutInflater.from(mContext).inflate(R.layout.module_visit_field_list_item,null));
			TextView  fieldNameView = (TextView)parentView.findViewById(R.id.visit_field_list_item_name_textview);
			LinearLayout fieldValueLayout = (LinearLayout)parentView.findViewById(R.id.visit_field_list_item_layout);
			// 字段信息的名称--开始
			String fieldName;
			// With a parent name the label is bracketed; for example parent "A" and field "B" give
			// "【A】B". A missing field or field name leaves the label blank.
			if(inspectFieldEXModel.mInspectField != null && inspectFieldEXModel.mInspectField.getField_name() != null){
					if(inspectFieldEXModel.mParentFieldName != null && inspectFieldEXModel.mParentFieldName.length() > 0){
						fieldName = "【"+inspectFieldEXModel.mParentFieldName+"】"+inspectFieldEXModel.mInspectField.getField_name();

					}else {
						// 字段信息的名称
						fieldName = inspectFieldEXModel.mInspectField.getField_name();
						
					}
				fieldNameView.setText(fieldName);
			}else{
				fieldNameView.setText("");
			}
			
			// 字段信息的类型
			if(inspectFieldEXModel.mInspectField != null && inspectFieldEXModel.mInspectField.getType() != null && inspectFieldEXModel.mInspectField.getType().length() > 0){
				addFieldControlView(fieldValueLayout, inspectFieldEXModel);
				addView(parentView);
			}
		}
		
	}
	/**
	 * 描述：根据字段信息的类型显示不同的view,在view中添加监听事件
	 * @param fieldValueLayout:字段信息的Layout
	 * @param inspectFieldEXModel:字段信息的一个item
	 */
	private void addFieldControlView(LinearLayout fieldValueLayout,final InspectFieldEXModel inspectFieldEXModel){
		// 字段信息的类型
		String type = inspectFieldEXModel.mInspectField.getType();
		
		// Checkbox values use "1" for checked and anything else for unchecked; an empty or null
		// value is stored back as "0".
		if(type.equals("checkbox")){
			if(null == inspectFieldEXModel.mValue || !(inspectFieldEXModel.mValue.length() > 0)){
				inspectFieldEXModel.mValue = "0";
			}else {
				if(inspectFieldEXModel.mValue != null && inspectFieldEXModel.mValue.equals("1")){
					inspectFieldEXModel.mIsCheck = true;
				}
			}
			final CheckBox checkBox = new CheckBox(mContext);
			checkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			fieldValueLayout.setGravity(Gravity.RIGHT);
			fieldValueLayout.removeAllViews();
			fieldValueLayout.addView(checkBox);
			
			if(inspectFieldEXModel.mValue != null && inspectFieldEXModel.mValue.equals("1")){
				inspectFieldEXModel.mIsCheck = true;
				checkBox.setChecked(true);
			}
			// The listener keeps mIsCheck and mValue in step, for example a tick sets mIsCheck
			// true and mValue "1".
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					inspectFieldEXModel.mIsCheck = isChecked;
					inspectFieldEXModel.mValue = isChecked == true ? "1" : "0";
				}
			});
			
			checkBox.setEnabled(false);
			checkBox.setChecked(inspectFieldEXModel.mIsCheck);
			checkBox.setEnabled(true);
			// The box stays enabled but only accepts taps in edit mode, so view mode shows its
			// state without letting it toggle.
			checkBox.setClickable(mIsEdit);
		}else if(type.equals("currency")){
			final EditText editText = new EditText(mContext);
			editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
			editText.setTextSize(15);
			if(inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0){
				editText.setHint(inspectFieldEXModel.mInspectField.getHint());
			}
			fieldValueLayout.removeAllViews();
			fieldValueLayout.addView(editText);
			if(inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")){
				editText.setEnabled(false);
				editText.setText(inspectFieldEXModel.mValue);
				editText.setEnabled(true);
			}
			// Each change copies the whole text into mValue, and clearing the box stores "" rather
			// than null.
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(inspectFieldEXModel != null){
						String  valueStr = s.toString();
						if(valueStr != null && valueStr.length() > 0){
							inspectFieldEXModel.mValue = valueStr;
						}else{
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
			// In view mode the box shows the stored value but cannot be edited.
			editText.setEnabled(mIsEdit);
		}else if(type.equals("date")){
			final TextView textView = new TextView(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so this 18 px left inset is not scaled by screen density.
			layoutParams.setMargins(18, 0, 0, 0);
			textView.setLayoutParams(layoutParams);
			textView.setTextAppearance(mContext, R.style.TextAppear_Theme_txt15Black);
			textView.setTextSize(15);
			if(inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0){
				textView.setHint(inspectFieldEXModel.mInspectField.getHint());
			}
			fieldValueLayout.setGravity(Gravity.CENTER_VERTICAL);
			fieldValueLayout.removeAllViews();
			fieldValueLayout.addView(textView);
			if(inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")){
				textView.setText(inspectFieldEXModel.mValue);
			}
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialogUtil.showDateSetDialog(mContext, new DatePickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(DatePicker arg0, int year, int month, int day) {
							// The year, month and day are passed on exactly as the date dialog
							// reports them.
							String visitDate =  DateFormatUtil.buildDate(year, month, day);
							inspectFieldEXModel.mValue = visitDate;
							textView.setText(visitDate);	
						}
					});
				}
			});
			// A disabled TextView does not deliver clicks, so in view mode the date dialog cannot
			// be opened.
			textView.setEnabled(mIsEdit);
		}else if(type.equals("datetime")){
			final TextView textView = new TextView(mContext);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(18, 0, 0, 0);
			textView.setLayoutParams(layoutParams);
			textView.setTextSize(13);
			textView.setTextAppearance(mContext, R.style.TextAppear_Theme_txt15Black);
		
			if(inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0){
				textView.setHint(inspectFieldEXModel.mInspectField.getHint());
			}
			
			fieldValueLayout.setGravity(Gravity.CENTER_VERTICAL);
			fieldValueLayout.removeAllViews();
			fieldValueLayout.addView(textView);
			
			if(inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")){
				textView.setText(inspectFieldEXModel.mValue);
			}

			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialogUtil.showDateTimeSetDialog(mContext, new DateTimePickerDialog.DateTimeSetCallBack() {
						
						@Override
						public void dateHaveSet(TextView textView, String dateTime) {
							// The callback's textView parameter shadows the outer one; it is the
							// view passed as the third argument below.
							inspectFieldEXModel.mValue = dateTime;
							textView.setText(dateTime);
						}
					}, textView);
				}
			});
			textView.setEnabled(mIsEdit);
		}else if(type.equals("decimal")){
			final EditText editText = new EditText(mContext);

			editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
			editText.setTextSize(15);
			if(inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0){
				editText.setHint(inspectFieldEXModel.mInspectField.getHint());
			}
			fieldValueLayout.removeAllViews();
			fieldValueLayout.addView(editText);
			
			if(inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")){
				editText.setEnabled(false);
				editText.setText(inspectFieldEXModel.mValue);
				editText.setEnabled(true);
			}
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(inspectFieldEXModel != null){
						String  valueStr = s.toString();
						if(valueStr != null && valueStr.length() > 0){
							inspectFieldEXModel.mValue = valueStr;
						}else{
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
		}else if(type.equals("integer")){
			final EditText editText = new EditText(mContext);

			
			editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
			editText.setTextSize(15);
			if(inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0){
				editText.setHint(inspectFieldEXModel.mInspectField.getHint());
			}
			fieldValueLayout.removeAllViews();
			fieldValueLayout.addView(editText);
			if(inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")){
				editText.setEnabled(false);
				editText.setText(inspectFieldEXModel.mValue);
				editText.setEnabled(true);
			}
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(inspectFieldEXModel != null){
						String  valueStr = s.toString();
						if(valueStr != null && valueStr.length() > 0){
							inspectFieldEXModel.mValue = valueStr;
						}else{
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
		}else if(type.equals("percent")){
			final EditText editText = new EditText(mContext);
			
			editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
			editText.setTextSize(15);
			if(inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0){
				editText.setHint(inspectFieldEXModel.mInspectField.getHint());
			}
			fieldValueLayout.removeAllViews();
			fieldValueLayout.addView(editText);
			
			if(inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")){
				editText.setEnabled(false);
				editText.setText(inspectFieldEXModel.mValue);
				editText.setEnabled(true);
			}
			
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(inspectFieldEXModel != null){
						String  valueStr = s.toString();
						if(valueStr != null && valueStr.length() > 0){
							inspectFieldEXModel.mValue = valueStr;
						}else{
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
		}else if(type.equals("select")){
			fieldValueLayout.removeAllViews();
			if(mContext != null){
				// With a parent given, inflate attaches the layout and returns fieldValueLayout
				// itself. The container was just emptied, so child 0 is the inflated root, which
				// must therefore be a TextView.
				LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.module_select_text, fieldValueLayout);
				TextView textView = (TextView) linearLayout.getChildAt(0);
				textView.setTextSize(15);
				if(inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0){
					textView.setHint(inspectFieldEXModel.mInspectField.getHint());
				}
				
				if(inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")){
					textView.setText(inspectFieldEXModel.mValue);
				}
				
				final TextView view = textView;
				textView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The option array is rebuilt on each tap from the field's current
						// options. Index `which` in the dialog maps to the same index in that
						// list, so the stored value is that option's text.
						AlertDialogUtil.AlertDialogParams param = new AlertDialogUtil.AlertDialogParams();
						List<OptionModel> options = inspectFieldEXModel.mInspectField.getOptions();
						final String[] arrayOptions = exchangeToArray(options);
						param.mItems = arrayOptions;
						param.mItemClickListener = new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								view.setText(arrayOptions[which]);
								inspectFieldEXModel.mValue = arrayOptions[which];
								dialog.dismiss();
							}
						};
						param.mOnCancelListener = new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
							}
						};
						// The dialog is built from param: the item texts, the selection listener
						// that stores the choice and dismisses, and the cancel listener.
						AlertDialogUtil.singleChoseAlert(mContext, param);
					}
				});
				
				// setOnClickListener makes a view clickable, so this call has to come after it for
				// view mode to block taps.
				textView.setClickable(mIsEdit);
			}
			
		}else if(type.equals("string") || type.equals("textarea")){
			final EditText editText = new EditText(mContext);
			

			editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
			editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			editText.setTextSize(15);
			if(inspectFieldEXModel.mInspectField.getHint() != null && inspectFieldEXModel.mInspectField.getHint().length() > 0){
				editText.setHint(inspectFieldEXModel.mInspectField.getHint());
			}
			fieldValueLayout.removeAllViews();
			fieldValueLayout.addView(editText);
			
			if(inspectFieldEXModel.mValue != null && !inspectFieldEXModel.mValue.equals("")){
				editText.setEnabled(false);
				editText.setText(inspectFieldEXModel.mValue);
				editText.setEnabled(true);
			}
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(inspectFieldEXModel != null){
						String  valueStr = s.toString();
						if(valueStr != null && valueStr.length() > 0){
							inspectFieldEXModel.mValue = valueStr;
						}else{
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
	
	// 将选项集合变成一个字符型的数组，集合为空时返回null
	private String[] exchangeToArray(List<OptionModel> options){
		String[] optionArray = null;
		if(options != null && options.size() != 0){
			optionArray = new  String[options.size()];
			for(int i = 0; i < optionArray.length; i++){
				// Only each option's text is kept, so a select value is stored as display text,
				// not as an option id.
				optionArray[i] = options.get(i).getText();
			}
		}

		return optionArray;
	}
}
