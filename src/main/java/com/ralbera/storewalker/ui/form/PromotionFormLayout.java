/*
 * Builds a dynamic form inside this LinearLayout from a list of PromotonTypeModel entries, one
 * inflated row per entry, and writes what the user enters straight back into those same model
 * objects. ensureUi clears the layout and walks the list; setName fills each row's label and, when
 * the entry has a type, setContent picks an input widget by that type string and puts it into the
 * row's inner layout. Each widget's listener keeps a reference to its model, so callers read the
 * results from the list passed to ensureUi once the user has edited the form. Every widget starts
 * empty except the checkbox, which shows the model's current check state.
 */
package com.ralbera.storewalker.ui.form;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.ralbera.storewalker.model.response.OptionsModel;
import com.ralbera.storewalker.model.response.PromotonTypeModel;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.DateTimePickerDialog;

import java.util.List;

public class PromotionFormLayout extends LinearLayout {
	private Context mContext;
	/**
	 * After ensureUi this is the list whose objects the widgets mutate, so entered values are read
	 * back through it.
	 */
	private List<PromotonTypeModel> mPromotonTypeModels;

	public List<PromotonTypeModel> getmPromotonTypeModels() {
		return mPromotonTypeModels;
	}

	public void setmPromotonTypeModels(List<PromotonTypeModel> mPromotonTypeModels) {
		this.mPromotonTypeModels = mPromotonTypeModels;
	}

	public PromotionFormLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Rebuilds the form from scratch: all existing rows are removed first, so calling again with a
	 * new list replaces the form. A null or empty list leaves the layout empty and keeps the
	 * previous mPromotonTypeModels, because the return happens before the assignment.
	 */
	public void ensureUi(List<PromotonTypeModel> promotonTypeModels) {
		removeAllViews();
		if (null == promotonTypeModels || promotonTypeModels.isEmpty()) {
			return;
		}
		mPromotonTypeModels = promotonTypeModels;
		int count = promotonTypeModels.size();
		for (int i = 0; i < count; i++) {
			setName(promotonTypeModels.get(i));
		}
	}

	/**
	 * Inflates one row and sets its label; required entries (isNotNull true with a non-empty
	 * field) get a leading asterisk, e.g. field "Price" shows as "*Price". The row is only added
	 * when the type is non-empty, so untyped entries produce no row at all; a type that setContent
	 * does not match still adds the row, with the inner layout left as inflated.
	 */
	private void setName(PromotonTypeModel promotionTypeModel) {
		// Inflated without a parent, so the root's XML layout params are not applied; addView
		// later gives the row this LinearLayout's default params.
		View mContentView = LayoutInflater.from(mContext).inflate(R.layout.promotion_form__list_item, null);
		final TextView mName = (TextView) mContentView.findViewById(R.id.item_name);
		LinearLayout mPromotionLayout = (LinearLayout) mContentView.findViewById(R.id.promotion_item_layout);
		if (promotionTypeModel.isNotNull() && !TextUtils.isEmpty(promotionTypeModel.getField())) {
			mName.setText("*" + promotionTypeModel.getField());
		} else {
			mName.setText(promotionTypeModel.getField());
		}
		if (!TextUtils.isEmpty(promotionTypeModel.getType())) {
			setContent(mPromotionLayout, promotionTypeModel);
			addView(mContentView);
		}
	}

	/**
	 * Chooses the widget by the trimmed type string using exact, case-sensitive matches: " integer
	 * " becomes a numeric EditText, while "Integer" matches nothing. percent, decimal and currency
	 * all get the same decimal-number input and differ only in the string they map from.
	 */
	private void setContent(final LinearLayout promotionLayout, final PromotonTypeModel promotionTypeModel) {
		if (!TextUtils.isEmpty(promotionTypeModel.getType())) {
			if (promotionTypeModel.getType().trim().equals("checkbox")) {
				CheckBox checkBox = new CheckBox(mContext);
				checkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				promotionLayout.setGravity(Gravity.RIGHT);
				promotionLayout.removeAllViews();
				promotionLayout.addView(checkBox);
				// The listener is attached before setChecked, so restoring the saved state also
				// runs it and writes the same value back into the model.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						promotionTypeModel.setCheck(isChecked);
					}
				});
				checkBox.setChecked(promotionTypeModel.isCheck());
				checkBox.setEnabled(true);
			} else if (promotionTypeModel.getType().trim().equals("string")) {
				setEditText(promotionLayout, promotionTypeModel, InputType.TYPE_CLASS_TEXT);
			} else if (promotionTypeModel.getType().trim().equals("integer")) {
				setEditText(promotionLayout, promotionTypeModel, InputType.TYPE_CLASS_NUMBER);
			} else if (promotionTypeModel.getType().trim().equals("percent")) {
				setEditText(promotionLayout, promotionTypeModel,
						InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else if (promotionTypeModel.getType().trim().equals("decimal")) {
				setEditText(promotionLayout, promotionTypeModel,
						InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else if (promotionTypeModel.getType().trim().equals("currency")) {
				setEditText(promotionLayout, promotionTypeModel,
						InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else if (promotionTypeModel.getType().trim().equals("date")) {
				setTextViewForDate(promotionLayout, promotionTypeModel);
			} else if (promotionTypeModel.getType().trim().equals("datetime")) {
				setTextViewForDateTime(promotionLayout, promotionTypeModel);
			} else if (promotionTypeModel.getType().trim().equals("select")) {
				setTextViewForDialog(promotionLayout, promotionTypeModel);
			}
		}
	}

	/**
	 * Replaces the inner layout's contents with a full-width EditText of the given input type and
	 * mirrors every text change into the model as a string.
	 */
	private void setEditText(final LinearLayout promotionLayout, final PromotonTypeModel promotionTypeModel,
			int inputType) {
		EditText editText = new EditText(mContext);
		editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editText.setInputType(inputType);
		editText.setTextColor(mContext.getResources().getColor(R.color.color_black));
		editText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		editText.setTextSize(15);
		if (!TextUtils.isEmpty(promotionTypeModel.getPrompt())) {
			editText.setHint(promotionTypeModel.getPrompt());
		}
		promotionLayout.removeAllViews();
		promotionLayout.addView(editText);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String value = s.toString();
				// Clearing the field stores an empty string rather than null, so once the user has
				// typed and erased, the value is "" and not null.
				if (!TextUtils.isEmpty(value)) {
					promotionTypeModel.setValue(value);
				} else {
					promotionTypeModel.setValue("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Clickable TextView that opens the date-time dialog; the model only gets a value once the
	 * user confirms, and until then the view shows only the prompt as a hint.
	 */
	private void setTextViewForDateTime(final LinearLayout promotionLayout, final PromotonTypeModel promotionTypeModel) {
		final TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, so this 18 px left inset is not scaled for screen density.
		layoutParams.setMargins(18, 0, 0, 0);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(13);
		// Applied after setTextSize, so any text size defined in the style replaces the 13 set
		// just above.
		textView.setTextAppearance(mContext, R.style.TextAppear_Theme_txt15Black);
		if (!TextUtils.isEmpty(promotionTypeModel.getPrompt())) {
			textView.setHint(promotionTypeModel.getPrompt());
		}
		promotionLayout.setGravity(Gravity.CENTER_VERTICAL);
		promotionLayout.removeAllViews();
		promotionLayout.addView(textView);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogUtil.showDateTimeSetDialog(mContext, new DateTimePickerDialog.DateTimeSetCallBack() {
					@Override
					public void dateHaveSet(TextView textView, String dateTime) {
						promotionTypeModel.setValue(dateTime);
						textView.setText(dateTime);
					}
				}, textView);
			}
		});
	}

	/**
	 * Same widget setup as the date-time variant, but opens a date-only picker.
	 */
	private void setTextViewForDate(final LinearLayout promotionLayout, final PromotonTypeModel promotionTypeModel) {
		final TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(18, 0, 0, 0);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(13);
		textView.setTextAppearance(mContext, R.style.TextAppear_Theme_txt15Black);
		if (!TextUtils.isEmpty(promotionTypeModel.getPrompt())) {
			textView.setHint(promotionTypeModel.getPrompt());
		}
		promotionLayout.setGravity(Gravity.CENTER_VERTICAL);
		promotionLayout.removeAllViews();
		promotionLayout.addView(textView);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialogUtil.showDateSetDialog(mContext, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker arg0, int year, int month, int day) {
						String visitDate = DateFormatUtil.buildDate(year, month, day);
						promotionTypeModel.setValue(visitDate);
						textView.setText(visitDate);
					}
				});
			}
		});
	}

	/**
	 * For select fields, each click rebuilds the option labels from the model and shows a
	 * single-choice dialog; picking one stores the label text itself, not an option id, in the
	 * model.
	 */
	private void setTextViewForDialog(final LinearLayout promotionLayout, final PromotonTypeModel promotionTypeModel) {
		final TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(18, 0, 0, 0);
		textView.setLayoutParams(layoutParams);
		textView.setTextSize(13);
		textView.setTextAppearance(mContext, R.style.TextAppear_Theme_txt15Black);
		if (!TextUtils.isEmpty(promotionTypeModel.getPrompt())) {
			textView.setHint(promotionTypeModel.getPrompt());
		}
		promotionLayout.setGravity(Gravity.CENTER_VERTICAL);
		promotionLayout.removeAllViews();
		promotionLayout.addView(textView);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view is the textView created above, cast back so the item listener
				// can set its text.
				final TextView view = (TextView) v;
				AlertDialogUtil.AlertDialogParams param = new AlertDialogUtil.AlertDialogParams();
				List<OptionsModel> options = promotionTypeModel.getOptions();
				final String[] arrayOptions = toArray(options);
				param.mItems = arrayOptions;
				param.mItemClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes arrayOptions, built in the same order as the options list,
						// so which = 1 shows and stores the second option's text.
						view.setText(arrayOptions[which]);
						promotionTypeModel.setValue(arrayOptions[which]);
						dialog.dismiss();
					}
				};
				param.mOnCancelListener = new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				};
				AlertDialogUtil.singleChoseAlert(mContext, param);
			}
		});
	}

	/**
	 * Copies each option's text into an array in list order; an empty list yields null rather than
	 * an empty array.
	 */
	private String[] toArray(List<OptionsModel> options) {
		if (options.size() > 0 && !options.isEmpty()) {
			String[] ss = new String[options.size()];
			for (int i = 0; i < ss.length; i++) {
				ss[i] = options.get(i).getText();
			}
			return ss;
		} else {
			return null;
		}
	}

}
