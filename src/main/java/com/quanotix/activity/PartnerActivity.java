/*
 * Web content screen from ManagerTeamActivity, supplying request code 80 and the partner title
 * resource.
 */
package com.quanotix.activity;

import com.bct.yicheshudai.R;

/**
 * 合作伙伴
 */
public class PartnerActivity extends ManagerTeamActivity {

	@Override
	protected String getOpt() {
		return "80";
	}

	@Override
	protected int getTitleRes() {
		return R.string.partner_title;
	}
}
