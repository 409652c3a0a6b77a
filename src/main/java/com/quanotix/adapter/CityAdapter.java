/*
 * Spinner of cities; all behaviour, including row ids taken from each city, comes from
 * NameIdPairAdapter.
 */
package com.quanotix.adapter;

import android.content.Context;

import com.quanotix.entity.City;

import java.util.List;

/**
 * 城市下拉选项，行的id为城市编号
 */
public class CityAdapter extends NameIdPairAdapter<City> {

	public CityAdapter(Context context, List<City> list) {
		super(context, list);
	}
}
