package com.quanotix.manager;

import android.app.Activity;

/**
 * 设备信息
 */
public class DeviceManager {

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Activity act) {
		return act.getResources().getDisplayMetrics().widthPixels;
	}
}
