/*
 * Web content screen from ManagerTeamActivity, supplying request code 79 and the jobs title
 * resource.
 */
package com.quanotix.activity;

import com.bct.yicheshudai.R;

/**
 * 招贤纳士
 */
public class JobsActivity extends ManagerTeamActivity {

	@Override
	protected String getOpt() {
		return "79";
	}

	@Override
	protected int getTitleRes() {
		return R.string.jobs_title;
	}
}
