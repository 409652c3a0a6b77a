package com.quanotix.manager;

/**
 * 字符串转换与校验
 */
public class StringManager {

	/** 不是数字时为0 */
	public static double parseDouble(String str) {
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 整数部分，如"45.6"为45 */
	public static int parseInt(String str) {
		return (int) parseDouble(str);
	}

	/** 11位手机号码 */
	public static boolean isMobileNO(String str) {
		return str.matches("1[3-9]\\d{9}");
	}

	public static boolean checkEmail(String str) {
		return str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
