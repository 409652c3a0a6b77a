/*
 * Formats a double to two decimal places using the default locale's symbols.
 */
package com.quanotix.utils;

import java.text.DecimalFormat;

/**
 * 金额格式
 */
public class T {

	/** 保留两位小数，如1234.5为"1234.50" */
	public static String parseDouble(double d) {
		return new DecimalFormat("0.00").format(d);
	}
}
