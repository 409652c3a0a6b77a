/*
 * Turns a TextView's CharSequence into a String with leading and trailing whitespace removed.
 */
package com.quanotix.utils;

import android.widget.TextView;

/**
 * 控件取值
 */
public class VUtil {

	/** 控件的文字，去掉首尾空白 */
	public static String vtostr(TextView tv) {
		return tv.getText().toString().trim();
	}
}
