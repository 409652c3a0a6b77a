package com.quanotix.fragment;

import android.content.Context;

import com.bct.yicheshudai.R;
import com.quanotix.manager.ConstantManager;

import java.util.List;

/**
 * 投资筛选：年利率、金额、进度、借款类型、期限
 */
public class ScreendateFragment extends ScreenFragment {

	@Override
	protected List<String[]> getGroups() {
		List<String[]> list = super.getGroups();
		list.add(getResources().getStringArray(R.array.screen_schedule));
		// 借款类型为服务器返回的products
		list.add((getString(R.string.screen_loan_type) + "," + getActivity()
				.getSharedPreferences(ConstantManager.SLIDING_FILTER,
						Context.MODE_PRIVATE).getString(
						ConstantManager.LOAN_TYPE, "")).split(","));
		list.add(getResources().getStringArray(R.array.screen_end_date));
		return list;
	}
}
