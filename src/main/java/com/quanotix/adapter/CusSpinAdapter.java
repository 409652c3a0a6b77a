/*
 * Spinner adapter over plain strings using the stock spinner rows.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文字下拉选项
 */
public class CusSpinAdapter extends ArrayAdapter<String> {

	public CusSpinAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_spinner_item, list);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	public CusSpinAdapter(Context context, int arrayRes) {
		// Copies the resource array into an ArrayList, because the fixed-size list from
		// Arrays.asList would make the adapter's add and remove throw.
		this(context, new ArrayList<String>(Arrays.asList(context
				.getResources().getStringArray(arrayRes))));
	}
}
