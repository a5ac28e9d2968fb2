/*
 * Builds request URLs. genUrl signs a sorted parameter map, adds the signature as one more
 * parameter and appends all pairs as a query string, while genUrlEX appends path segments. The
 * TreeMap's sorted order fixes both the signed text and the query order.
 */
package com.ralbera.middleware.http;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpRestApi {

	private static HttpRestApi mInstance = null;
	
	public static HttpRestApi getInstance(){
		if(mInstance == null){
			mInstance = new HttpRestApi();
		}
		return mInstance;
	}
	
	protected HttpRestApi(){
		
	}
	
	public String genUrl(String url,String paramSign, String secretKey,
			TreeMap<String, String> httpParams) {
		String rest_url = null;
		if (url != null && paramSign != null && secretKey != null) {
			if (httpParams != null) {
				// 签名
				String szSign = sign(secretKey, httpParams);
				if (szSign != null) {
					// The signature goes into the caller's map after signing, so it covers only
					// the other pairs; reusing the map for another call folds the old signature
					// into the new one.
					httpParams.put(paramSign, szSign);
					StringBuffer stringBuffer = new StringBuffer();
					if (stringBuffer != null) {
						stringBuffer.append(url);
						if (!url.endsWith("?")) {
							stringBuffer.append('?');
						}
						
						// Pairs are written as given, without encoding. The signature entry
						// guarantees at least one trailing '&' for deleteCharAt to remove; for
						// example, {a=1,b=2,sig=x} gives url?a=1&b=2&sig=x.
						for (Map.Entry<String, String> stringOntry : httpParams
								.entrySet()) {
							if (stringOntry.getKey() != null) {
								stringBuffer.append(stringOntry.getKey());
								stringBuffer.append('=');
							}
							if (stringOntry.getValue() != null) {
								stringBuffer.append(stringOntry.getValue());
							}
							
							stringBuffer.append('&');
						}
						
						stringBuffer.deleteCharAt(stringBuffer.length() - 1);
						rest_url = stringBuffer.toString();
					}
				}
			}
		}
		return rest_url;
	}
	
	
	public String genUrlEX(String url, List<String> param) {
		String rest_url = null;
		if (url != null) {
			if (param != null) {
				StringBuffer stringBuffer = new StringBuffer();
				if (stringBuffer != null) {
					stringBuffer.append(url);
					int nLength = param.size();
					// Walks the list backwards, so "/api" with ["a","b"] yields "/api/b/a"; null
					// or empty names are skipped, and an empty list returns url unchanged.
					for (int nIndex = nLength - 1; nIndex >= 0; nIndex--) {
						String szName = param.get(nIndex);
						if (szName != null && szName.length() > 0) {
							stringBuffer.append('/');
							stringBuffer.append(szName);
						}
					}
					
					rest_url = stringBuffer.toString();
				}
			}
		}
		
		return rest_url;
	}
	
	private String sign(String secretKey,
			TreeMap<String, String> httpParams) {
		String szSign = null;
		if (secretKey != null && httpParams != null) {
			Md5Coder md5Coder = Md5Coder.getInstance();
			if (md5Coder != null) {
				StringBuffer stringBuffer = new StringBuffer();
				if (stringBuffer != null) {
					// The signed text is secretKey, then each key and value without separators,
					// then secretKey again; for example, key "k" with {a=1,b=2} gives "ka1b2k".
					stringBuffer.append(secretKey);

					for (Map.Entry<String, String> stringOntry : httpParams
							.entrySet()) {
						if (stringOntry.getKey() != null) {
							stringBuffer.append(stringOntry.getKey());
						}
						if (stringOntry.getValue() != null) {
							stringBuffer.append(stringOntry.getValue());
						}
					}

					stringBuffer.append(secretKey);
					szSign = md5Coder.encode(stringBuffer.toString().getBytes());
				}
			}
		}

		return szSign;
	}
}
