/*
 * Requests a password reset for a mobile number. The number is the only path segment passed to
 * createUrlEX under the account/resetPwd path, and HttpIntentService is started with a PUT that
 * expects JSON.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

public class ResetPwdApi extends BaseHttpRestAPI {
	private Context mContext;

	private ResetPwdApi(Context context) {
		super(context);
		mContext = context;
	}

	public static ResetPwdApi getInstance(final Context context) {
		return new ResetPwdApi(context);
	}

	public void resetPwd(String mobile, int onOffCallBackFilter) {

		// A null number sends nothing.
		if (mobile == null) {
			return;
		}

		List<String> infos = new ArrayList<String>();
		infos.add(mobile);
		Intent dealIntent = new Intent(mContext, HttpIntentService.class);
		dealIntent.putExtra("http_broadcast_original_callback",
				onOffCallBackFilter);
		String baseUrl = createUrlEX(infos);
		dealIntent.putExtra("http_url", baseUrl);
		// No http_put_extra is set, so this request carries no form body.
		dealIntent.putExtra("http_method", "PUT");
		dealIntent.putExtra("http_response_type", "http_response_type_json");
		mContext.startService(dealIntent);
	}

	@Override
	protected String getMethod() {
		return "account/resetPwd";
	}
}
