/*
 * Serializable holder pairing an InspectFieldModel with a checked flag, a parent field name and a
 * value that starts empty.
 */
package com.ralbera.storewalker.db.model;

import java.io.Serializable;

public class InspectFieldEXModel implements Serializable{
	private static final long serialVersionUID = -1186972087722673206L;
	
	public InspectFieldModel mInspectField = null;
	public boolean mIsCheck = false;
	public String mParentFieldName = null;
	public String mValue = "";
}
