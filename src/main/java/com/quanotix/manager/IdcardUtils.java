package com.quanotix.manager;

import java.text.SimpleDateFormat;

/**
 * 身份证号码校验
 */
public class IdcardUtils {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
			9, 10, 5, 8, 4, 2 };

	/** 18位号码校验出生日期和校验码，15位旧号码校验出生日期 */
	public static boolean validateCard(String card) {
		if (card.matches("\\d{15}")) {
			return isDate("19" + card.substring(6, 12));
		}
		if (!card.matches("\\d{17}[\\dxX]") || !isDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card
				.charAt(17));
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		sdf.setLenient(false);
		try {
			sdf.parse(yyyyMMdd);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
