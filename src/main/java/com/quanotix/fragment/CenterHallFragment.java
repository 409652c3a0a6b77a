package com.quanotix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.BaseApplication;
import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.AccountSecurityActivity;
import com.quanotix.activity.MaterialAuditActivity;
import com.quanotix.activity.MoreActivity;
import com.quanotix.activity.MyCollectionlActivity;
import com.quanotix.activity.WithdrawCashActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ConstantManager;
import com.quanotix.utils.T;

import java.util.Map;

import org.json.JSONObject;

/**
 * 左菜单用户中心：用户名、余额和各项入口，底部为充值
 */
public class CenterHallFragment extends BaseFragment2 implements
		View.OnClickListener {
	private static final int[] ENTRIES = { R.id.center_account,
			R.id.center_security, R.id.center_collection, R.id.center_audit,
			R.id.center_withdraw, R.id.center_more, R.id.center_recharge };
	private static final Class<?>[] SCREENS = { AccountInfoActivity.class,
			AccountSecurityActivity.class, MyCollectionlActivity.class,
			MaterialAuditActivity.class, WithdrawCashActivity.class,
			MoreActivity.class, WithdrawCashActivity.class };
	private TextView name, balance;
	private RequestQueue requen;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jo = (JSONObject) msg.obj;
			name.setText(jo.optString("name"));
			balance.setText("账户余额：￥" + T.parseDouble(jo.optDouble("balance")));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_center_hall, container,
				false);
		name = (TextView) view.findViewById(R.id.center_name);
		balance = (TextView) view.findViewById(R.id.center_balance);
		for (int id : ENTRIES) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requen = Volley.newRequestQueue(parent);
		parent.registerReceiver(receiver, new IntentFilter(
				ConstantManager.ACTION_REFRESH_USER));
		refresh();
	}

	@Override
	public void onDestroy() {
		parent.unregisterReceiver(receiver);
		requen.stop();
		super.onDestroy();
	}

	/** 请求用户名和余额 */
	private void refresh() {
		Map<String, String> mp = DataHandler.getNewParameters("2");
		mp.put("userId", BaseApplication.getInstance().getUser_2().getId());
		DataHandler.sendTrueRequest(requen, mp, parent, handler, false);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ENTRIES.length; i++) {
			if (ENTRIES[i] == v.getId()) {
				Intent intent = new Intent(parent, SCREENS[i]);
				intent.putExtra(ConstantManager.KEY_IS_RECHANGE,
						v.getId() == R.id.center_recharge);
				startActivity(intent);
			}
		}
	}
}
