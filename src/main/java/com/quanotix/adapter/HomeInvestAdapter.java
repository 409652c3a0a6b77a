/*
 * Converts raw home-page row maps into Invest objects by writing them out as JSON text and parsing
 * that text as an Invest list. It then shows them as InvestAdapter does.
 */
package com.quanotix.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quanotix.entity.Invest;

import java.util.List;
import java.util.Map;

/**
 * 首页借款标列表
 */
public class HomeInvestAdapter extends InvestAdapter {

	public HomeInvestAdapter(Context context, List<Map<String, Object>> data,
			int type) {
		super(context, JSON.parseArray(JSON.toJSONString(data), Invest.class),
				type);
	}
}
