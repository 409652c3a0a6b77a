/*
 * Lists the account security options and opens the screen for the tapped one. onCreate sends
 * request "138" for the user. The handler picks one of two string arrays by payPasswordStatus and
 * stores four status flags as extras on one shared Intent, which is reused for every launch, so
 * each target screen receives the flags. onActivityResult updates those flags when the security
 * question or pay password is set. onItemClick sends users without a security question to set one
 * first.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户安全
 */
public class AccountSecurityActivity extends Activity implements OnItemClickListener {
	
	/**
	 * Target screens, indexed by list row position in onItemClick.
	 */
	private Class[] securityClasses;	//邮箱，手机，密保，登录密码，交易密码
	private ArrayAdapter<String> adapter;
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		securityClasses = new Class[]{SecurityEmailActivity.class,SecurityPhoneActivity.class,SecurityAnsActivity.class,
				AlterloginpwActivity.class,AlterTranpwActivity.class,FindTransitonPWActivity.class};
		setContentView(R.layout.activity_account_security);
		TitleManager.showTitle(this, null, R.string.account_security, true, 0, R.string.tv_back, 0);
		list = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this, R.layout.account_security_list, R.id.my_text, list);
		ListView lv = (ListView) findViewById(R.id.account_secu_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		intent = new Intent();
		requen = Volley.newRequestQueue(this);
		Map<String, String> mp = DataHandler.getNewParameters("138");
		mp.put("user_id", ComAsk.getUser(this).getId()+"");
		DataHandler.sendTrueRequest(requen, mp, this, handler, true);
	}
	
	/**
	 * Created once in onCreate and reused for every launch, so extras set by the handler and by
	 * onActivityResult persist between taps.
	 */
	private Intent intent;
	private RequestQueue requen;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			JSONObject response = (JSONObject) msg.obj;
			try {
				boolean payPasswordStatus = response.getBoolean("payPasswordStatus"); 
				String[] strs = null;
				if(payPasswordStatus)
					strs = getResources().getStringArray(R.array.account_security);
				else 
					strs = getResources().getStringArray(R.array.account_security2);
				for(int i=0; i<strs.length; i++){
					list.add(strs[i]);
				}
				//通知Layout，UI数据改变
		        adapter.notifyDataSetChanged();
				// If any flag key is missing, getBoolean throws and the remaining extras stay
				// unset, which onItemClick reads as false.
				intent.putExtra("paypass",payPasswordStatus);
				intent.putExtra("question",response.getBoolean("SecretStatus"));
				intent.putExtra("phone",response.getBoolean("teleStatus"));
				intent.putExtra("email",response.getBoolean("emailStatus"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1177 is the request code of the security question screen. A successful return marks the
		// question as set, so later taps go to the chosen screen.
		if(requestCode == 1177 && resultCode == RESULT_OK){
			intent.putExtra("question", true);
			L.d("*******************************"+intent.getBooleanExtra("question", false));
		}
		// 1536 comes back from AlterTranpwActivity. Once the pay password exists, the list is
		// swapped to the account_security array, matching what the handler shows when
		// payPasswordStatus is true.
		if(requestCode == 1536 && resultCode == RESULT_OK){
			intent.putExtra("paypass", true);
			L.d("*******************************"+intent.getBooleanExtra("paypass", false));
			String[] strs = getResources().getStringArray(R.array.account_security);
			list.clear();
			for(int i=0; i<strs.length; i++){
				list.add(strs[i]);
			}
			//通知Layout，UI数据改变
	        adapter.notifyDataSetChanged();
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Defaults to false until the handler stores the flag, so taps before the reply lead to
		// the security question screen.
		boolean hasQuestion = intent.getBooleanExtra("question", false);
		if(hasQuestion){
			// Row 4 is launched for a result so that onActivityResult can refresh the list after
			// the pay password is set.
			if(position == 4){
				intent.setClass(this, AlterTranpwActivity.class);
				startActivityForResult(intent, 1536);
			}else{
				intent.setClass(this, securityClasses[position]);
				startActivity(intent);
			}
		}else{
			// 未设置密保问题时先设置密保
			intent.setClass(this, SecurityAnsActivity.class);
			startActivityForResult(intent, 1177);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requen.stop();
	}
}
