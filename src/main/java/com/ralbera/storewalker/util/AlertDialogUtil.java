/*
 * Builds and shows Android AlertDialog windows in several forms: single-choice list, multi-choice
 * list, text message, image, custom view, check box, numeric input and location refresh. It also
 * opens date and time pickers set to the current moment. Most builders read an AlertDialogParams
 * bag and add a title, icon, message or button only when its resource id is positive and, for
 * buttons, its listener is non-null. Every AlertDialog builder calls show() itself and returns the
 * live dialog, or null without showing anything when a required input is null. showErrorDialog
 * reuses textAlert, and showLocationRefreshAlertDialog returns the inner views so the caller can
 * fill them in later.
 */
package com.ralbera.storewalker.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.ui.callback.LocationDialogCallBack;

import java.util.Calendar;

/**
 * <p/>
 * 文件名称 ： AlertDialogUtil.java
 * <p/>
 * 文件描述 ：弹出框显示的工具类
 */
public class AlertDialogUtil {

    /**
     * Shows a single-choice list dialog. The list appears only when both mItems and
     * mItemClickListener are set. mSingleCheckedItemIndex (default 0) picks the row marked at
     * open, so a fresh params with items ["A","B"] opens with "A" marked. A button left at id -1
     * is hidden, even if it has a listener.
     */
    public static AlertDialog singleChoseAlert(Context context, AlertDialogParams params) {
        AlertDialog alertDialog;
        if (context == null || params == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (builder == null) {
            return null;
        }

        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }

        if (params.mIconResId > 0) {
            builder.setIcon(params.mIconResId);
        }

        if (params.mItems != null && params.mItemClickListener != null) {
            builder.setSingleChoiceItems(params.mItems, params.mSingleCheckedItemIndex, params.mItemClickListener);
        }


        if (params.mPositiveButtonResId > 0 && params.mPositiveButtonClickListener != null) {
            builder.setPositiveButton(params.mPositiveButtonResId, params.mPositiveButtonClickListener);
        }

        if (params.mNegativeButtonResId > 0 && params.mNegativeButtonClickListener != null) {
            builder.setNegativeButton(params.mNegativeButtonResId, params.mNegativeButtonClickListener);
        }

        // mOnCancelListener runs when the dialog is cancelled, for instance by the back key, not
        // when a button closes it.
        if (params.mOnCancelListener != null) {
            builder.setOnCancelListener(params.mOnCancelListener);
        }

        alertDialog = builder.create();
        if (alertDialog == null) {
            return null;
        }

        alertDialog.show();

        return alertDialog;
    }

    /**
     * Multi-choice variant. The list is added only when mItems, mMultiClickListener and
     * mMultiCheckedItems are all non-null. mMultiCheckedItems gives one starting flag per entry of
     * mItems, so items ["A","B","C"] with {false,true,false} open with only "B" ticked.
     */
    public static AlertDialog multiChoseAlert(Context context, AlertDialogParams params) {
        AlertDialog alertDialog;
        if (context == null || params == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (builder == null) {
            return null;
        }

        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }

        if (params.mIconResId > 0) {
            builder.setIcon(params.mIconResId);
        }

        if (params.mItems != null && params.mMultiClickListener != null && params.mMultiCheckedItems != null) {
            builder.setMultiChoiceItems(params.mItems, params.mMultiCheckedItems, params.mMultiClickListener);
        }

        if (params.mPositiveButtonResId > 0 && params.mPositiveButtonClickListener != null) {
            builder.setPositiveButton(params.mPositiveButtonResId, params.mPositiveButtonClickListener);
        }

        if (params.mNegativeButtonResId > 0 && params.mNegativeButtonClickListener != null) {
            builder.setNegativeButton(params.mNegativeButtonResId, params.mNegativeButtonClickListener);
        }

        if (params.mOnCancelListener != null) {
            builder.setOnCancelListener(params.mOnCancelListener);
        }

        alertDialog = builder.create();
        if (alertDialog == null) {
            return null;
        }

        alertDialog.show();

        return alertDialog;
    }

    /**
     * Plain message dialog with up to three buttons. mMessageResId wins when it is positive;
     * otherwise mMessageString is used. Setting both shows the resource text, and setting neither
     * leaves only title, icon and buttons.
     */
    public static AlertDialog textAlert(Context context, AlertDialogParams params) {
        AlertDialog alertDialog;
        if (context == null || params == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (builder == null) {
            return null;
        }

        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }

        if (params.mIconResId > 0) {
            builder.setIcon(params.mIconResId);
        }

        if (params.mMessageResId > 0) {
            builder.setMessage(params.mMessageResId);
        } else if (params.mMessageString != null) {
            builder.setMessage(params.mMessageString);
        }


        if (params.mPositiveButtonResId > 0 && params.mPositiveButtonClickListener != null) {
            builder.setPositiveButton(params.mPositiveButtonResId, params.mPositiveButtonClickListener);
        }

        if (params.mNeutralButtonResId > 0 && params.mNeutralButtonClickListener != null) {
            builder.setNeutralButton(params.mNeutralButtonResId, params.mNeutralButtonClickListener);
        }

        if (params.mNegativeButtonResId > 0 && params.mNegativeButtonClickListener != null) {
            builder.setNegativeButton(params.mNegativeButtonResId, params.mNegativeButtonClickListener);
        }

        if (params.mOnCancelListener != null) {
            builder.setOnCancelListener(params.mOnCancelListener);
        }

        alertDialog = builder.create();
        if (alertDialog == null) {
            return null;
        }

        alertDialog.show();

        return alertDialog;
    }

    /**
     * Notice dialog with the fixed notification icon and one OK button that only dismisses.
     * message must be a positive resource id and is resolved to text here. The title is optional
     * and is skipped when tilte is 0 or below. Unlike the params-based builders, it sets
     * everything on the created dialog rather than on the builder.
     */
    public static AlertDialog showAlertDialog(Context context, int tilte, int message) {
        AlertDialog alert;

        if (null == context || message <= 0) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (null == builder) {
            return null;
        }

        alert = builder.create();
        if (null == alert) {
            return null;
        }

        alert.setIcon(R.drawable.notification);

        if (tilte > 0) {
            alert.setTitle(tilte);
        }


        alert.setMessage(context.getResources().getString(message));

        alert.setButton(context.getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert.show();

        return alert;
    }

    /**
     * Shows what an ImageView displays. A new ImageView is given the same Drawable object, so the
     * source view stays in its own layout. Returns null when the source has no drawable. The
     * positive button needs both an id and a listener, while the negative button is always added
     * and only dismisses.
     */
    public static AlertDialog showAlertDialog(Context context, ImageView view, AlertDialogParams params) {
        AlertDialog alert;

        if (null == context || null == params || null == view || null == view.getDrawable()) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (null == builder) {
            return null;
        }

        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }

        ImageView view_content = new ImageView(context);

        if (null == view_content) {
            return null;
        }

        if (null != view.getDrawable()) {
            view_content.setImageDrawable(view.getDrawable());
        }

        builder.setView(view_content);


        if (null != params.mPositiveButtonClickListener && params.mPositiveButtonResId > 0) {
            builder.setPositiveButton(context.getResources().getString(params.mPositiveButtonResId),
                    params.mPositiveButtonClickListener);
        }

        // mNegativeButtonResId must name a real string resource here, because it is resolved with
        // getString and has no > 0 check.
        builder.setNegativeButton(context.getResources().getString(params.mNegativeButtonResId),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert = builder.create();
        if (null == alert) {
            return null;
        }

        alert.show();

        return alert;
    }


    /**
     * Numeric input dialog. The EditText takes digits only, starts with oldValue and has it
     * selected, so typing replaces it. When clicked, the positive button parses the text and
     * passes the number to mPositiveButtonClickListener as its second argument. That listener
     * therefore receives the value in place of a button index.
     */
    public static AlertDialog showEditTextAlertDialog(Context context, final int oldValue, final AlertDialogParams params) {
        AlertDialog alert;

        if (null == context || null == params) {
            return null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText;

        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(String.valueOf(oldValue));
        editText.selectAll();
        builder.setView(editText);


        if (null != params.mPositiveButtonClickListener && params.mPositiveButtonResId > 0) {
            builder.setPositiveButton(context.getResources().getString(params.mPositiveButtonResId),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String newValueString = editText.getText().toString();
                            int newValue;
                            // Empty or unparsable text throws NumberFormatException and falls back
                            // to oldValue. Examples are "" or "3000000000", which is above
                            // Integer.MAX_VALUE. The listener therefore always gets an int.
                            try {
                                newValue = Integer.valueOf(newValueString);

                            } catch (Exception e) {
                                newValue = oldValue;
                            }
                            if (null != params.mPositiveButtonClickListener) {
                                params.mPositiveButtonClickListener.onClick(dialog, newValue);
                            }
                        }
                    });
        }


        // As above, mNegativeButtonResId must be a valid string resource, since it is passed to
        // getString without a check.
        builder.setNegativeButton(context.getResources().getString(params.mNegativeButtonResId),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert = builder.create();
        if (null == alert) {
            return null;
        }

        alert.show();

        return alert;
    }

    /**
     * String-message notice. Unlike the resource variant, the title is required (positive) and the
     * message must be non-empty; otherwise nothing is shown and null is returned.
     */
    public static AlertDialog showAlertDialog(Context context, int tilte, String message) {
        AlertDialog alert;

        if (null == context || tilte <= 0 || null == message || 0 == message.length()) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (null == builder) {
            return null;
        }

        alert = builder.create();
        if (null == alert) {
            return null;
        }

        alert.setIcon(R.drawable.notification);

        alert.setTitle(tilte);

        alert.setMessage(message);

        alert.setButton(context.getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alert.show();

        return alert;
    }

    /**
     * Image dialog that loads imgUri into a new ImageView as its content view, next to the usual
     * title, icon, message and buttons. Only mMessageResId is read here; mMessageString is
     * ignored.
     */
    public static AlertDialog imageAlert(Context context, AlertDialogParams params, Uri imgUri) {
        AlertDialog alertDialog;
        if (context == null || params == null || imgUri == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (builder == null) {
            return null;
        }

        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }

        if (params.mIconResId > 0) {
            builder.setIcon(params.mIconResId);
        }

        if (params.mMessageResId > 0) {
            builder.setMessage(params.mMessageResId);
        }

        if (params.mPositiveButtonResId > 0 && params.mPositiveButtonClickListener != null) {
            builder.setPositiveButton(params.mPositiveButtonResId, params.mPositiveButtonClickListener);
        }

        if (params.mNegativeButtonResId > 0 && params.mNegativeButtonClickListener != null) {
            builder.setNegativeButton(params.mNegativeButtonResId, params.mNegativeButtonClickListener);
        }

        if (params.mOnCancelListener != null) {
            builder.setOnCancelListener(params.mOnCancelListener);
        }

        if (imgUri != null) {
            ImageView img = new ImageView(context);
            if (img != null) {
                img.setImageURI(imgUri);
                builder.setView(img);
            }
        }
        alertDialog = builder.create();
        if (alertDialog == null) {
            return null;
        }

        alertDialog.show();

        return alertDialog;
    }

    /**
     * Custom-view dialog. The caller's own view becomes the content, so the caller still holds it
     * and can read its widgets once a button is pressed. Buttons need both an id and a listener,
     * and mOnCancelListener is passed through.
     */
    public static AlertDialog showAlertDialog(Context context, View view, AlertDialogParams params) {
        AlertDialog alert;

        if (null == context || null == params || null == view || null == view) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (null == builder) {
            return null;
        }

        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }


        builder.setView(view);


        if (null != params.mPositiveButtonClickListener && params.mPositiveButtonResId > 0) {
            builder.setPositiveButton(params.mPositiveButtonResId, params.mPositiveButtonClickListener);
        }

        if (null != params.mNegativeButtonClickListener && params.mNegativeButtonResId > 0) {
            builder.setNegativeButton(params.mNegativeButtonResId, params.mNegativeButtonClickListener);
        }

        if (params.mOnCancelListener != null) {
            builder.setOnCancelListener(params.mOnCancelListener);
        }

        alert = builder.create();
        if (null == alert) {
            return null;
        }

        alert.show();

        return alert;
    }

    /**
     * Error dialog titled with the app name, with one OK button; both OK and cancel only dismiss.
     * A negative resId returns null at once. Otherwise it goes through textAlert, so resId 0
     * passes this check but shows no message, since textAlert only takes ids above 0.
     */
    public static AlertDialog showErrorDialog(Context context, int resId) {


        AlertDialog dialog;
        if (resId < 0) {
            return null;
        }

        AlertDialogParams params = new AlertDialogParams();

        params.mTitleResId = R.string.app_name;
        params.mMessageResId = resId;
        params.mPositiveButtonResId = android.R.string.ok;

        params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        params.mOnCancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        dialog = AlertDialogUtil.textAlert(context, params);


        return dialog;
    }


    /**
     * Message dialog whose content view is the caller's CheckBox. After a button press, the caller
     * reads box.isChecked() for the user's choice. A null box returns null.
     */
    public static AlertDialog checkBoxAlert(Context context, AlertDialogParams params, CheckBox box) {
        AlertDialog alertDialog;
        if (context == null || params == null || box == null) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (builder == null) {
            return null;
        }

        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }

        if (params.mIconResId > 0) {
            builder.setIcon(params.mIconResId);
        }

        if (params.mMessageResId > 0) {
            builder.setMessage(params.mMessageResId);
        }


        if (params.mPositiveButtonResId > 0 && params.mPositiveButtonClickListener != null) {
            builder.setPositiveButton(params.mPositiveButtonResId, params.mPositiveButtonClickListener);
        }

        if (params.mNegativeButtonResId > 0 && params.mNegativeButtonClickListener != null) {
            builder.setNegativeButton(params.mNegativeButtonResId, params.mNegativeButtonClickListener);
        }

        if (params.mOnCancelListener != null) {
            builder.setOnCancelListener(params.mOnCancelListener);
        }

        if (box != null) {
            builder.setView(box);
        }
        alertDialog = builder.create();
        if (alertDialog == null) {
            return null;
        }

        alertDialog.show();

        return alertDialog;
    }

    /**
     * Opens a date picker set to today and sends the picked date to onDateSetListener.
     * Calendar.MONTH is zero-based (January is 0), the same convention DatePickerDialog uses, so
     * it is passed unchanged.
     */
    public static void showDateSetDialog(Context context, final DatePickerDialog.OnDateSetListener onDateSetListener) {
        Calendar c = Calendar.getInstance();

        DatePickerDialog dialog = new DatePickerDialog(
                context,
                onDateSetListener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }


    /**
     * Opens a time picker set to the current hour and minute. The final true selects 24-hour mode,
     * so it shows 14:05 rather than 2:05 PM. The choice goes to onTimeSetListener.
     */
    public static void showTimeSetDialog(Context context, final TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        final Calendar c = Calendar.getInstance();

        TimePickerDialog dialog = new TimePickerDialog(
                context,
                onTimeSetListener,
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                true
        );

        dialog.show();
    }

    /**
     * Date-time picking is handed to DateTimePickerDialog. The callback and TextView go to its
     * constructor, and dateTimePickDialog() opens it.
     */
    public static void showDateTimeSetDialog(Context context, final DateTimePickerDialog.DateTimeSetCallBack callBack, final TextView textView) {
        DateTimePickerDialog dlg = new DateTimePickerDialog(context, callBack, textView);

        dlg.dateTimePickDialog();
    }


    /**
     * Location dialog built from the module_location_address layout. It shows the saved address
     * and wires the refresh icon to callBack.onRefreshLocationClick. It returns a
     * LocationDialogReturn with the dialog, address TextView, progress bar, refresh icon and
     * positive button, so the caller can update them after a new location arrives.
     */
    public static LocationDialogReturn showLocationRefreshAlertDialog(Context context, final AlertDialogParams params, final LocationDialogCallBack callBack) {
        LocationDialogReturn locationDialog;

        if (null == context || null == params) {
            return null;
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        locationDialog = new LocationDialogReturn();


        if (params.mTitleResId > 0) {
            builder.setTitle(params.mTitleResId);
        }


        View textEntryView = LayoutInflater.from(context).inflate(R.layout.module_location_address, null);

        TextView addressTextView;
        ImageView btnLocation;
        ProgressBar locationProgressBar;
        addressTextView = (TextView) textEntryView.findViewById(R.id.module_visit_address_value_textview);
        btnLocation = (ImageView) textEntryView.findViewById(R.id.module_visit_refresh_address_icon);
        locationProgressBar = (ProgressBar) textEntryView.findViewById(R.id.module_visit_activity_edit_location_refresh_progressBar);

        // Any saved part may be null and becomes "", so "null" never appears in the text. The
        // parts are joined with no separator: province "P", city "C" and address "A" give "PCA".
        String province = UserPreferences.getInstance(context).getLocationAddressProvince();
        if (province == null) {
            province = "";
        }
        String city = UserPreferences.getInstance(context).getLocationAddressCity();
        if (city == null) {
            city = "";
        }
        String address = UserPreferences.getInstance(context).getLocationAddress();
        if (address == null) {
            address = "";
        }

        String locationAddress = province + city + address;

        addressTextView.setText(locationAddress);

        locationDialog.mLocationText = addressTextView;
        locationDialog.mLocationBar = locationProgressBar;
        locationDialog.mBtnRefresh = btnLocation;

        btnLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBack.onRefreshLocationClick();
            }
        });

        builder.setView(textEntryView);


        // The positive button is added only when both a listener and a positive id are set. It
        // forwards the click to mPositiveButtonClickListener with the original which value.
        if (null != params.mPositiveButtonClickListener && params.mPositiveButtonResId > 0) {
            builder.setPositiveButton(context.getResources().getString(params.mPositiveButtonResId),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            params.mPositiveButtonClickListener.onClick(dialog, which);
                        }
                    });

        }

        // The negative button always uses the platform cancel label and only dismisses;
        // mNegativeButtonResId is not read.
        builder.setNegativeButton(context.getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        if (null == alert) {
            return null;
        }

        // show() must come before getButton(), because AlertDialog creates its buttons when it is
        // first shown; called earlier, getButton would return null.
        alert.show();

        locationDialog.alertDialog = alert;

        // The positive button starts disabled, so the user cannot confirm until the caller enables
        // it through the returned mButton.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        locationDialog.mButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);

        return locationDialog;
    }

    /**
     * Option bag shared by the builders. Resource ids default to -1 and listeners to null, and
     * builders treat any id of 0 or below as unset, so an untouched field just hides its part.
     * mSingleCheckedItemIndex 0 marks the first list row.
     */
    public static class AlertDialogParams {
        public int mIconResId = -1;

        public CharSequence[] mItems = null;
        public DialogInterface.OnClickListener mItemClickListener = null;

        public int mPositiveButtonResId = -1;
        public DialogInterface.OnClickListener mPositiveButtonClickListener = null;

        public int mTitleResId = -1;
        public DialogInterface.OnMultiChoiceClickListener mMultiClickListener = null;

        public int mMessageResId = -1;
        /**
         * mMessageString is read only by textAlert, and only when mMessageResId is not positive.
         */
        public String mMessageString = null;

        public DialogInterface.OnCancelListener mOnCancelListener = null;

        public DialogInterface.OnClickListener mNegativeButtonClickListener = null;
        public int mNegativeButtonResId = -1;

        public DialogInterface.OnClickListener mNeutralButtonClickListener = null;
        public int mNeutralButtonResId = -1;

        public int mSingleCheckedItemIndex = 0;
        public boolean[] mMultiCheckedItems = null;
    }
}
