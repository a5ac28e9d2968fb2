/*
 * Subclasses the platform ArrayAdapter under the same simple name, so code importing this class
 * gets it; both constructors only pass through.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;

import java.util.List;

/**
 * Text list adapter of the store-name autocomplete fields (CreateVisitRecord, InspectActivity):
 * the platform ArrayAdapter, whose filter matches what has been typed.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

	public ArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}

	public ArrayAdapter(Context context, int resource, T[] objects) {
		super(context, resource, objects);
	}
}
