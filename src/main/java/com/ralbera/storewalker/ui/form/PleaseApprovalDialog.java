/*
 * A dialog that collects a message for an agree or reject decision and returns it to the caller.
 * The constructor fixes the decision tag and listener. onCreate sets the layout and ensureUi picks
 * the title from the tag. Tapping yes passes the tag and the typed text to the listener, then
 * dismisses.
 */
package com.ralbera.storewalker.ui.form;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbera.storewalker.R;

public class PleaseApprovalDialog extends AlertDialog implements android.view.View.OnClickListener {

    private TextView mTitle;
    private EditText mAgreePromotion;
    private Button mYesBtn;
    private Button mCancelBtn;
    private OnDialogClickListener mDialogClickListener;

    public interface OnDialogClickListener {
        /**
         * Called for both decisions; tag carries APPROVAL_AGREE or APPROVAL_SAY_NO from
         * PleaseApprovalActivity.
         */
        public void onAgreeListener(int tag, String msg);
    }

    /**
     * Fixed for the life of the dialog; it sets the title and is handed back unchanged on confirm.
     */
    private int approvalTag;

    protected PleaseApprovalDialog(Context context, int approvalTag,
            OnDialogClickListener dialogClickListener) {
        super(context);
        this.approvalTag = approvalTag;
        mDialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.please_approval_dialog);

        ensureUi();

    }

    private void ensureUi() {
        mTitle = (TextView) findViewById(R.id.title);
        mAgreePromotion = (EditText) findViewById(R.id.agree_promotion);
        mYesBtn = (Button) findViewById(R.id.yes);
        mCancelBtn = (Button) findViewById(R.id.cancel);
        mYesBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        // A tag matching neither constant leaves the title from the layout.
        if (approvalTag == PleaseApprovalActivity.APPROVAL_AGREE) { // 同意
            mTitle.setText(R.string.agree_promotion);
        }
        if (approvalTag == PleaseApprovalActivity.APPROVAL_SAY_NO) { // 拒绝
            mTitle.setText(R.string.sayno_promotion);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                // With no listener, tapping yes does nothing and the dialog stays open; cancel
                // always dismisses.
                if (null != mDialogClickListener) {
                    // The message may be an empty string when nothing was typed.
                    mDialogClickListener.onAgreeListener(approvalTag, mAgreePromotion.getText()
                            .toString());
                    dismiss();
                }
                break;

            case R.id.cancel:
                dismiss();
                break;

            default:
                break;
        }
    }

}
