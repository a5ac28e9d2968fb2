/*
 * Sends a request to create a location record. createWebsite turns the form fields into a
 * URL-encoded key=value body via createEntity and builds the URL from an empty segment list with
 * the inherited createUrl. It then hands both to HttpIntentService as a POST through Intent
 * extras. The request runs later in that service: browserFilter rides along under the callback
 * extra, and nothing is returned to the caller.
 */
package com.ralbera.storewalker.http.api.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.http.HttpIntentService;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建网点
 * 
 */
public class CreateWebsiteApi extends BaseHttpRestAPI {

	/**
	 * Kept so createWebsite can address the Intent and call startService; the same context is also
	 * handed to the base constructor.
	 */
	private Context mContext;

	/**
	 * Returns a fresh instance on every call; nothing is cached or shared between calls.
	 */
	public static CreateWebsiteApi getInstance(Context context) {
		return new CreateWebsiteApi(context);
	}

	private CreateWebsiteApi(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Resource name for this request; nothing in this class calls it, so it is read by the base
	 * class.
	 */
	@Override
	protected String getMethod() {
		return "location";
	}

	/**
	 * 创建网点
	 * 
	 * @param browserFilter
	 */
	public void createWebsite(String websiteName, String provinceName, String cityName, String districtName,
			String otherinfo, String webstyleName, boolean isImportant, String contact, String contactWay,
			String openingbankName, String bankaccount, String bankaccountName,String brand, int browserFilter) {
		// No path segments are added, so the URL is whatever createUrl produces for an empty list
		// and all the data travels in the body.
		List<String> lsPara = new ArrayList<String>();
		String url = createUrl(lsPara);
		String entity = createEntity(websiteName, provinceName, cityName, districtName, otherinfo, webstyleName,
				isImportant, contact, contactWay, openingbankName, bankaccount, bankaccountName,brand);
		if (entity != null) {
			// The service receives everything as extras: the callback filter, the URL, the HTTP
			// verb, the body under http_put_extra, and a marker asking for a JSON response.
			Intent intent = new Intent(mContext, HttpIntentService.class);
			intent.putExtra("http_broadcast_original_callback", browserFilter);
			intent.putExtra("http_url", url);
			intent.putExtra("http_method", "POST");
			intent.putExtra("http_put_extra", entity);
			intent.putExtra("http_response_type", "http_response_type_json");
			// startService returns at once; the POST itself is carried out later by the service.
			mContext.startService(intent);
		}
	}

	/**
	 * Field order is fixed, with name first and no leading ampersand, so each later pair can
	 * prefix its own "&". For example, websiteName "A B", isImportant true and every other
	 * argument null gives name=A%20B&importanceProperty=true.
	 */
	private String createEntity(String websiteName, String provinceName, String cityName, String districtName,
			String otherinfo, String webstyleName, boolean isImportant, String contact, String contactWay,
			String openingbankName, String bankaccount, String bankaccountName,String brand) {
		// Builds a form-style body of key=value pairs joined by "&". Values are URL encoded, so a
		// value holding "&" or "=" stays in its own pair.
		StringBuffer buffer = new StringBuffer();

		buffer.append("name");
		buffer.append("=");
		// websiteName is the only text field appended with no check; Uri.encode returns null for
		// null input, and StringBuffer then appends the text null.
		buffer.append(Uri.encode(websiteName));
		// Province, city, district and brand are skipped when null or empty, so an empty string
		// sends no pair at all.
		if (!TextUtils.isEmpty(provinceName)) {
			buffer.append("&");
			buffer.append("province");
			buffer.append("=");
			buffer.append(Uri.encode(provinceName));
		}
		if (!TextUtils.isEmpty(cityName)) {
			buffer.append("&");
			buffer.append("city");
			buffer.append("=");
			buffer.append(Uri.encode(cityName));
		}
		if (!TextUtils.isEmpty(districtName)) {
			buffer.append("&");
			buffer.append("county");
			buffer.append("=");
			buffer.append(Uri.encode(districtName));
		}
		// The remaining text fields are checked only for null: an empty string still emits the key
		// with no value, e.g. otherinfo "" adds &otherAddress=.
		if (otherinfo != null) {
			buffer.append("&");
			buffer.append("otherAddress");
			buffer.append("=");
			buffer.append(Uri.encode(otherinfo));
		}
		if (webstyleName != null) {
			buffer.append("&");
			buffer.append("locationTypeName");
			buffer.append("=");
			buffer.append(Uri.encode(webstyleName));
		}
		// importanceProperty is always present and is written as true or false without encoding.
		buffer.append("&");
		buffer.append("importanceProperty");
		buffer.append("=");
		buffer.append(isImportant);

		if (contact != null) {
			buffer.append("&");
			buffer.append("chargerName");
			buffer.append("=");
			buffer.append(Uri.encode(contact));
		}
		if (contactWay != null) {
			buffer.append("&");
			buffer.append("contact");
			buffer.append("=");
			buffer.append(Uri.encode(contactWay));
		}

		if (openingbankName != null) {
			buffer.append("&");
			buffer.append("bank");
			buffer.append("=");
			buffer.append(Uri.encode(openingbankName));
		}
		if (bankaccount != null) {
			buffer.append("&");
			buffer.append("bankNo");
			buffer.append("=");
			buffer.append(Uri.encode(bankaccount));
		}
		if (bankaccountName != null) {
			buffer.append("&");
			buffer.append("bankUsername");
			buffer.append("=");
			buffer.append(Uri.encode(bankaccountName));
		}
		if (!TextUtils.isEmpty(brand)) {
			buffer.append("&");
			buffer.append("brand");
			buffer.append("=");
			buffer.append(Uri.encode(brand));
		}
		return buffer.toString();
	}
}
