/*
 * Web content screen from ManagerTeamActivity, supplying request code 76 and the company title
 * resource.
 */
package com.quanotix.activity;

import com.bct.yicheshudai.R;

/**
 * 公司简介
 */
public class CompanyAboutActivity extends ManagerTeamActivity {

	@Override
	protected String getOpt() {
		return "76";
	}

	@Override
	protected int getTitleRes() {
		return R.string.company_title;
	}
}
