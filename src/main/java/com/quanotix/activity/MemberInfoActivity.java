/*
 * Builds the bid member detail screen: a title bar with a back label, three action buttons that
 * share this activity as click listener, profile views looked up from the layout, and a list of
 * fixed labels from the member_list string array. Rows of that list report to onItemClick, and the
 * buttons report to onClick.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.manager.TitleManager;
import com.quanotix.view.CircleImageView;

/**
 * 投标会员信息
 */
public class MemberInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_info);
		TitleManager.showTitle(this, null, R.string.hyxq,
				true, 0, R.string.tv_back, 0);
		
		Button addfocus = (Button) findViewById(R.id.add_focus);
		ImageButton report = (ImageButton) findViewById(R.id.report);
		ImageButton email = (ImageButton) findViewById(R.id.email);
		
		// All three buttons go to the same onClick, which tells them apart by view id.
		addfocus.setOnClickListener(this);
		report.setOnClickListener(this);
		email.setOnClickListener(this);
		
		TextView name = (TextView) findViewById(R.id.name);
		TextView regis_date = (TextView) findViewById(R.id.regis_date);
		TextView jiguan = (TextView) findViewById(R.id.jiguan);
		TextView reside = (TextView) findViewById(R.id.reside);
		TextView latest = (TextView) findViewById(R.id.latest);
		TextView statis = (TextView) findViewById(R.id.statis);
		
		CircleImageView head = (CircleImageView) findViewById(R.id.head);
		ImageView rank = (ImageView) findViewById(R.id.rank);
		
		ListView list = (ListView) findViewById(R.id.list);
		// Each string of member_list is shown in the my_text view of one account_security_list
		// row, in array order.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.account_security_list,R.id.my_text, getResources().getStringArray(R.array.member_list));
		list.setAdapter(aa);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the row index, which equals the label's index in member_list.
		switch (position) {

		default:
			break;
		}
	}
}
