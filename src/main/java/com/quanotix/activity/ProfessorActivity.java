/*
 * Web content screen from ManagerTeamActivity, supplying request code 77 and the professor title
 * resource.
 */
package com.quanotix.activity;

import com.bct.yicheshudai.R;

/**
 * 专家顾问
 */
public class ProfessorActivity extends ManagerTeamActivity {

	@Override
	protected String getOpt() {
		return "77";
	}

	@Override
	protected int getTitleRes() {
		return R.string.professor_title;
	}
}
