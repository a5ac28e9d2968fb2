/*
 * Maps an application form state code to its display value using EnumApplicationFormState, trying
 * approved, auditing, cancel and reject in that order. A null or empty state, or one matching none
 * of the four, yields null, so callers must handle a null result.
 */
package com.ralbera.storewalker.ui.form;

import android.text.TextUtils;

public class ApplicationFormUtils {
	
	public static String getApplicationFormValue(String state) {
		String value = null;
		if (!TextUtils.isEmpty(state) &&  state.equals(EnumApplicationFormState.APPLICATIONFORM_STATE_APPROVED.getState())) {
			value = EnumApplicationFormState.APPLICATIONFORM_STATE_APPROVED.getValue();
		} else if (!TextUtils.isEmpty(state) &&  state.equals(EnumApplicationFormState.APPLICATIONFORM_STATE_AUDITING.getState())) {
			value = EnumApplicationFormState.APPLICATIONFORM_STATE_AUDITING.getValue();
		}  else if (!TextUtils.isEmpty(state) &&  state.equals(EnumApplicationFormState.APPLICATIONFORM_STATE_CANCEL.getState())) {
			value = EnumApplicationFormState.APPLICATIONFORM_STATE_CANCEL.getValue();
		}  else if (!TextUtils.isEmpty(state) &&  state.equals(EnumApplicationFormState.APPLICATIONFORM_STATE_REJECT.getState())) {
			value = EnumApplicationFormState.APPLICATIONFORM_STATE_REJECT.getValue();
		} 
	    
		return value;
	}

}
