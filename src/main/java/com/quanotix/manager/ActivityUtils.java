package com.quanotix.manager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式
 */
public class ActivityUtils {

	/** 毫秒时间转为"MM-dd HH:mm" */
	public static String getSimpleDate(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}
}
