/*
 * Builds a site's search key from its name followed by its location address, each passed through
 * doBuildString and joined with no separator.
 */
package com.ralbera.storewalker.ui.search;

import com.ralbera.storewalker.db.model.WebSiteModel;

public class WebsiteQuickSearchTable extends BaseQuickSearchTable<WebSiteModel> {
	
	
	
	/**
	 * 创建查询字符串
	 * @param model
	 * @return
	 */
	@Override
	protected String buildSearchKey(WebSiteModel model) {
		String result = null;

		if (model == null) {
			result = null;
		}
		else {

			WebSiteModel webSite = model;
			StringBuffer fixedStr = new StringBuffer();

			if (fixedStr != null) {

				if (webSite.getSite_name() != null) {				
					String namStr = doBuildString(webSite.getSite_name());
					if (namStr != null) {
						fixedStr.append(namStr);
					}
				}

				// The address is skipped when blank after trimming, whereas the name is checked
				// only for null.
				if (webSite.getLocationAddress() != null && webSite.getLocationAddress().trim().length() > 0) {
					String addrStr = doBuildString(webSite.getLocationAddress()); 
					if (addrStr != null) {
						fixedStr.append(addrStr);
					}
				}

				result = fixedStr.toString();
			}
		}

		return result;
	}

}
