/*
 * Builds a comparator for loans keyed by the chosen tab. Every key is turned into a double and
 * compared ascending with Double.compare.
 */
package com.quanotix.compare;

import com.quanotix.entity.Invest;
import com.quanotix.manager.StringManager;

import java.util.Comparator;

/**
 * 投资列表排序：0服务器顺序，1金额，2利率，3进度，4期限（均为升序）
 */
public class SortInvest {

	public static Comparator<Invest> getComp(final int tab) {
		return new Comparator<Invest>() {
			@Override
			public int compare(Invest a, Invest b) {
				return Double.compare(value(a), value(b));
			}

			private double value(Invest in) {
				switch (tab) {
				case 1:
					return in.getAmount();
				case 2:
					return in.getApr();
				case 3:
					return StringManager.parseDouble(in.getSchedule());
				// Example: 3 months is 90 days and 2 years is 730 days, so the 3-month loan sorts
				// first.
				case 4:
					// 按天比较：0月，1天，其他年
					return in.getPeriod()
							* (in.getPeriod_unit() == 0 ? 30
									: in.getPeriod_unit() == 1 ? 1 : 365);
				default:
					// Tab 0 and any unlisted tab fall back to getOrder.
					return in.getOrder();
				}
			}
		};
	}
}
