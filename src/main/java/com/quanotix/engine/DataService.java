package com.quanotix.engine;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接口数据解析
 */
public class DataService {

	/** 首页返回的借款列表list，每项为一个Map，数字保持原类型 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getinvestmainData(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object o : JSON.parseObject(json).getJSONArray("list")) {
			list.add((Map<String, Object>) o);
		}
		return list;
	}
}
