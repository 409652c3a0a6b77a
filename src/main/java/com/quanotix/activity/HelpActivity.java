/*
 * Web content screen from ManagerTeamActivity, supplying request code 81 and the help title
 * resource.
 */
package com.quanotix.activity;

import com.bct.yicheshudai.R;

/**
 * 帮助中心
 */
public class HelpActivity extends ManagerTeamActivity {

	@Override
	protected String getOpt() {
		return "81";
	}

	@Override
	protected int getTitleRes() {
		return R.string.help_title;
	}
}
