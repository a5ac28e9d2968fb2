/*
 * Builds an employee's search key by joining, with no separator, the name passed through
 * doBuildString, the mobile number as is, and the job title passed through doBuildString, skipping
 * parts that are null or empty.
 */
package com.ralbera.storewalker.ui.search;

import com.ralbera.storewalker.db.model.EmployeeModel;

public class ContactQuickSearchTable extends BaseQuickSearchTable<EmployeeModel> {
	
	
	
	/**
	 * 创建查询字符串
	 * @param model
	 * @return
	 */
	@Override
	protected String buildSearchKey(EmployeeModel model) {
		String result = null;

		if (model == null) {
			result = null;
		}
		else {

			EmployeeModel contact = model;
			StringBuffer fixedStr = new StringBuffer();

			if (fixedStr != null) {

				if (contact.getEmployee_name() != null) {				
					String namStr = doBuildString(contact.getEmployee_name());
					if (namStr != null) {
						fixedStr.append(namStr);
					}
				}

				// The mobile number is appended unconverted, so a typed run of digits is matched
				// against it directly.
				if (contact.getMobile() != null && contact.getMobile().length() > 0) {
					fixedStr.append(contact.getMobile());
				}

				// A job title made only of spaces is skipped; trim is used only for this test, and
				// the untrimmed text is what gets converted.
				if (contact.getJob_title()!=null && contact.getJob_title().trim().length() > 0) {
					String addrStr = doBuildString(contact.getJob_title()); 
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
