package com.quanotix.manager;

import org.json.JSONObject;

/**
 * 接口返回数据
 */
public class JSONManager {

	/** 返回码，-1为成功；没有返回码时为ConstantManager.ERROR */
	public static int getError(JSONObject jo) {
		return jo.optInt("error", ConstantManager.ERROR);
	}
}
