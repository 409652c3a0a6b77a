/*
 * Lists the logged-in user's withdrawals. It sends request 146 with the user id; only on success
 * does it turn the reply into rows through DataService.getinvestmainData. The time, amount and
 * status values fill the three text views of item_text, and the account security layout is reused
 * for its list view.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.manager.TitleManager;

import java.util.Map;

/**
 * 提现记录
 */
public class WithdrawRecordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		TitleManager.showTitle(this, null, R.string.withraw_record, true, 0,
				R.string.tv_back, 0);
		Map<String, String> mp = DataHandler.getNewParameters("146");
		mp.put("userId", BaseApplication.getInstance().getUser_2().getId());
		// The adapter is created from each reply's rows; the screen keeps no other copy of them.
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						((ListView) findViewById(R.id.account_secu_list))
								.setAdapter(new SimpleAdapter(
										WithdrawRecordActivity.this,
										DataService.getinvestmainData(msg.obj
												.toString()),
										R.layout.item_text, new String[] {
												"time", "amount", "status" },
										new int[] { R.id.item_title,
												R.id.item_info,
												R.id.item_state }));
					}
				}, true);
	}
}
