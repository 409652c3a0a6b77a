/*
 * Shows the about screen. After the layout and title bar are set, five text entries are looked up,
 * and each click opens one of five screens through UIManager.switcher, chosen by the clicked
 * view's id.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		TitleManager.showTitle(this, null, 
				R.string.about_title, true, 0, R.string.tv_back,0);
		initView();
	}
	
	private TextView mTvProfile;
	private TextView mTvTeam;
	private TextView mTvProfessor;
	private TextView mJob;
	private TextView mTvJoin;
	/**
	 * Must run after setContentView, because each findViewById reads the layout set there. Every
	 * entry gets this activity as its click listener, so onClick sees all five.
	 */
	void initView(){
		mTvProfile = (TextView) findViewById(R.id.tv_profile);
		mTvProfile.setOnClickListener(this);
		mTvTeam = (TextView) findViewById(R.id.tv_team);
		mTvTeam.setOnClickListener(this);
		mTvProfessor = (TextView) findViewById(R.id.tv_professor);
		mTvProfessor.setOnClickListener(this);
		mJob = (TextView) findViewById(R.id.tv_job);
		mJob.setOnClickListener(this);
		mTvJoin = (TextView) findViewById(R.id.tv_join);
		mTvJoin.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		// Ids other than the five entries fall to default and do nothing.
		switch (v.getId()) {
		
		case R.id.tv_profile://公司简介
			
			UIManager.switcher(this, CompanyAboutActivity.class);
			break;
		case R.id.tv_team://管理团队
			UIManager.switcher(this, ManagerTeamActivity.class);
			break;
		case R.id.tv_professor:
			UIManager.switcher(this, ProfessorActivity.class);
			break;
		case R.id.tv_job:
			UIManager.switcher(this, JobsActivity.class);
			break;
		case R.id.tv_join:
			UIManager.switcher(this, PartnerActivity.class);
			break;

		default:
			break;
		}
		
	}
}
