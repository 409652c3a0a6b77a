/*
 * Stores one boolean in the app-wide default preferences; apply writes to disk in the background,
 * while reads see the new value at once.
 */
package com.quanotix.utils;

import android.preference.PreferenceManager;

import com.quanotix.BaseApplication;

/**
 * 程序设置（SharedPreferences）
 */
public class MSettings {

	public static void setBoolean(String key, boolean value) {
		PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance())
				.edit().putBoolean(key, value).apply();
	}
}
