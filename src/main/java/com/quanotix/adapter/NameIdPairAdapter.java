/*
 * Spinner adapter for any NameId type using the stock spinner rows.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quanotix.entity.NameId;

import java.util.List;

/**
 * 下拉选项，行的id为选项的编号
 */
public class NameIdPairAdapter<T extends NameId> extends ArrayAdapter<T> {

	public NameIdPairAdapter(Context context, List<T> list) {
		super(context, android.R.layout.simple_spinner_item, list);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public long getItemId(int position) {
		// A position at or past the count returns the position itself instead of indexing out of
		// range; for example, position 3 of a 3-item list gives 3.
		return position < getCount() ? getItem(position).getId() : position;
	}
}
