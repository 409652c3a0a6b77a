/*
 * Loads the user's account details from the server and lets the user edit and resubmit them.
 * onCreate builds spinners with a "请选择" placeholder at position 0, then sends request "3". The
 * handler parses the reply into accountInfo, locks the form if base info was already added, and
 * updateView appends the server's choices after the placeholder. Because of that offset, spinner
 * position p maps to list entry p - 1, both when a selection is set and when saveInfo reads it
 * back. saveInfo checks fields in order and sends request "24" only when all pass.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CityAdapter;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AccountInforamtion;
import com.quanotix.entity.City;
import com.quanotix.entity.NameId;
import com.quanotix.manager.IdcardUtils;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountInfoActivity extends BaseActivity implements OnClickListener {
	public static final String accountSP = "account_security";

	private Spinner spSex;
	private Spinner spCar;
	private Spinner spProvin;
	private Spinner spCity;
	private Spinner spEdu;
	private Spinner spHouse;
	private Spinner spMary;
	private CusSpinAdapter adapSex;
	private CusSpinAdapter adapCar;
	private CusSpinAdapter adapProvin;
	private CityAdapter adapCity;
	private CusSpinAdapter adapEdu;
	private CusSpinAdapter adapHouse;
	private CusSpinAdapter adapMary;
	private EditText realName;
	private EditText age;
	private EditText idNo;
	private EditText pho1;
	private EditText pho2;
	private EditText ma1;
	private EditText ma2;
	private EditText email;
	private Button send1;
	private Button send2;
	/**
	 * Backing list for the city spinner. Index 0 is the placeholder, and the list is rebuilt each
	 * time a province is picked.
	 */
	private List<City> citys;
	/**
	 * Parsed reply of request "3". It is null until the handler runs, and updateView, the province
	 * listener and saveInfo all read it.
	 */
	private AccountInforamtion accountInfo;
	/**
	 * Shared by the load and save requests, and stopped in onDestroy.
	 */
	private RequestQueue requen;
	/**
	 * Handles the account-info reply. If the base info was already added, it shows a notice and
	 * disables every field and the save button before updateView fills in the fields.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.obj is taken as the JSONObject reply; fastjson maps it onto AccountInforamtion
			// through its string form.
			JSONObject job = (JSONObject) msg.obj;
			accountInfo = JSON.parseObject(job.toString(),
					AccountInforamtion.class);
			if (accountInfo.isAddBaseInfo()) {
				((TextView) findViewById(R.id.modify_info)).setText("您的账户信息已提交，不能再次修改");
				findViewById(R.id.parent).setEnabled(false);
				for (View v : new View[] { realName, spSex, age, idNo, spEdu, spProvin, spCity, spMary,
						spCar, spHouse, pho1, ma1, send1, email, findViewById(R.id.bn_save) }) {
					v.setEnabled(false);
				}
			}
			updateView();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info);
		TitleManager.showTitle(this, null, R.string.account_info, true, 0, R.string.tv_back, 0);
		// Views are bound before the request is sent, because the reply handler writes into them.
		initView();
		requen = Volley.newRequestQueue(this);
		Map<String, String> map = DataHandler.getNewParameters("3");
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("id", ba.getUser_2().getId() + "");
		DataHandler.sendTrueRequest(requen, map, this, handler, true);

	}

	@SuppressLint("NewApi")
	private void initView() {

		spSex = (Spinner) findViewById(R.id.account_sex);
		adapSex = new CusSpinAdapter(this, new ArrayList<String>());
		adapSex.addAll("请选择", "男", "女");
		spSex.setAdapter(adapSex);

		spCar = (Spinner) findViewById(R.id.account_car);
		adapCar = new CusSpinAdapter(this, new ArrayList<String>());
		adapCar.addAll("请选择");
		spCar.setAdapter(adapCar);

		spProvin = (Spinner) findViewById(R.id.account_province);
		adapProvin = new CusSpinAdapter(this, new ArrayList<String>());
		adapProvin.addAll("请选择");

		spProvin.setAdapter(adapProvin);
		spCity = (Spinner) findViewById(R.id.account_city);
		citys = new ArrayList<City>();
		citys.add(new City("请选择"));
		adapCity = new CityAdapter(this, citys);
		spCity.setAdapter(adapCity);
		spEdu = (Spinner) findViewById(R.id.account_education);
		adapEdu = new CusSpinAdapter(this, new ArrayList<String>());
		adapEdu.addAll("请选择");
		spEdu.setAdapter(adapEdu);
		spHouse = (Spinner) findViewById(R.id.account_house);
		adapHouse = new CusSpinAdapter(this, new ArrayList<String>());
		adapHouse.addAll("请选择");
		spHouse.setAdapter(adapHouse);
		spMary = (Spinner) findViewById(R.id.account_marrige);

		adapMary = new CusSpinAdapter(this, new ArrayList<String>());
		adapMary.addAll("请选择");
		spMary.setAdapter(adapMary);
		realName = (EditText) findViewById(R.id.real_name);
		idNo = (EditText) findViewById(R.id.account_identity);
		pho1 = (EditText) findViewById(R.id.account_phone1);
		ma1 = (EditText) findViewById(R.id.account_vali1);
		email = (EditText) findViewById(R.id.account_email);
		age = (EditText) findViewById(R.id.age);
		send1 = (Button) findViewById(R.id.send_code1);
		send1.setOnClickListener(this);
		findViewById(R.id.bn_save).setOnClickListener(this);

	}

	public void updateView() {
		// pos and i are reused for each spinner. i counts the entries added, so a match on the
		// k-th entry gives pos = k, one past its list index because of the placeholder. With no
		// match pos stays 0 and the placeholder shows; with several matches the last one wins.
		int pos = 0;
		int i = 0;
		if (accountInfo == null) {
			return;
		}
		realName.setText(accountInfo.getRealName());
		if (accountInfo.isAddBaseInfo()) {
			// Sex is only set for accounts with base info. "女" selects position 2 and any other
			// value selects position 1, the same numbers saveInfo sends.
			spSex.setSelection("女".equals(accountInfo.getSex()) ? 2 : 1);
			age.setText(accountInfo.getAge() + "");
		}
		idNo.setText(accountInfo.getIdNo());
		i = 0;
		for (NameId nd : accountInfo.getEducationsList()) {
			adapEdu.add(nd.getName());
			i++;
			if (accountInfo.getHigtestEdu() == nd.getId()) {
				pos = i;
			}
		}
		adapEdu.notifyDataSetChanged();
		spEdu.setSelection(pos);
		i = 0;
		pos = 0;
		for (NameId nd : accountInfo.getProvinceList()) {
			adapProvin.add(nd.getName());
			i++;
			if (accountInfo.getRegistedPlacePro() == nd.getId()) {
				pos = i;
			}
		}
		// The listener is attached before the saved province is selected below, so the city list
		// for that province is built when that selection is applied.
		spProvin.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each selection rebuilds the city list from just the placeholder, so cities of a
				// previously chosen province do not linger.
				citys.clear();
				citys.add(new City("请选择"));
				int pos = 0;
				int i = 0;
				// Position 0 is the placeholder and leaves only it in the list. Otherwise position
				// p maps to provinceList entry p - 1; for example, position 3 gives the id of the
				// third province.
				if (position > 0) {
					int proId = accountInfo.getProvinceList().get(position - 1)
							.getId();
					// 只列出所选省份下的城市
					for (City nd : accountInfo.getCityList()) {
						if (proId == nd.getProvince_id()) {
							adapCity.add(nd);
							i++;
							// i counts only cities of this province, so pos is the saved city's
							// place in the filtered list, offset by one for the placeholder.
							if (accountInfo.getRegistedPlaceCity() == nd
									.getId()) {
								pos = i;
							}
						}
					}
				}
				adapCity.notifyDataSetChanged();
				spCity.setSelection(pos);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		adapProvin.notifyDataSetChanged();
		spProvin.setSelection(pos);
		i = 0;
		pos = 0;
		for (NameId nd : accountInfo.getMaritalsList()) {
			adapMary.add(nd.getName());
			i++;
			if (accountInfo.getMaritalStatus() == nd.getId()) {
				pos = i;
			}
		}
		adapMary.notifyDataSetChanged();
		spMary.setSelection(pos);
		i = 0;
		pos = 0;
		for (NameId nd : accountInfo.getCarList()) {
			adapCar.add(nd.getName());
			i++;
			if (accountInfo.getCarStatus() == nd.getId()) {
				pos = i;
			}
		}
		adapCar.notifyDataSetChanged();
		spCar.setSelection(pos);
		i = 0;
		pos = 0;
		for (NameId nd : accountInfo.getHousesList()) {
			adapHouse.add(nd.getName());
			i++;
			if (accountInfo.getHousrseStatus() == nd.getId()) {
				pos = i;
			}
		}
		adapHouse.notifyDataSetChanged();
		spHouse.setSelection(pos);
		pho1.setText(accountInfo.getCellPhone1());
		email.setText(accountInfo.getEmail());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_code1:
			String str = pho1.getText().toString();
			// An invalid number keeps focus on the phone field and sends no code request.
			if (!StringManager.isMobileNO(str)) {
				pho1.requestFocus();
				ToastManager.showShort(this, "请输入有效的11位手机号码");
				break;
			}
			ComAsk.getVerifyCode(str, this, send1);
			break;
		case R.id.bn_save:
			saveInfo();
			break;
		}
	}

	private void saveInfo() {
		Map<String, String> map = DataHandler.getNewParameters("24");
		String str = realName.getText().toString();
		// Only the name is trimmed before its empty check; the other text fields count whitespace
		// as content.
		if (str.trim().equals("")) {
			ToastManager.showShort(this, "姓名不能为空");
			return;
		}
		map.put("realName", str);
		int pos = spSex.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择性别");
			return;
		}
		// Sex is sent as the spinner position itself: 1 for 男, 2 for 女.
		map.put("sex", pos + "");
		str = age.getText().toString();
		if (str.equals("")) {
			ToastManager.showShort(this, "请填写年龄");
			return;
		}
		map.put("age", str);
		str = idNo.getText().toString();
		if (str.equals("") || !IdcardUtils.validateCard(str)) {
			ToastManager.showShort(this, "请填写正确的身份证号");
			return;
		}
		map.put("idNo", str);
		pos = spEdu.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择文化程度");
			return;
		}
		// Position minus one picks the matching server entry, so the server receives its id rather
		// than the displayed name.
		map.put("higtestEdu", accountInfo.getEducationsList().get(pos - 1)
				.getId() + "");
		pos = spCity.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择户口所在地");
			return;
		}
		// A city position above 0 can only exist when a real province is selected, since the
		// province listener otherwise leaves only the placeholder. That is why the province index
		// pos - 1 below needs no separate check.
		map.put("registedPlaceCity", adapCity.getItemId(pos) + "");
		pos = spProvin.getSelectedItemPosition();
		map.put("registedPlacePro",
				accountInfo.getProvinceList().get(pos - 1).getId() + "");
		pos = spMary.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择婚姻情况");
			return;
		}
		map.put("maritalStatus",
				accountInfo.getMaritalsList().get(pos - 1).getId() + "");
		pos = spCar.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择购车情况");
			return;
		}
		map.put("CarStatus", accountInfo.getCarList().get(pos - 1).getId() + "");
		pos = spHouse.getSelectedItemPosition();
		if (pos == 0) {
			ToastManager.showShort(this, "请选择购房情况");
			return;
		}
		map.put("housrseStatus", accountInfo.getHousesList().get(pos - 1)
				.getId() + "");
		str = pho1.getText().toString();
		if (str.equals("") || !StringManager.isMobileNO(str)) {
			ToastManager.showShort(this, "请填写正确的手机号码");
			return;
		}
		map.put("cellPhone1", str);
		// The code field is only checked for being non-empty here; its value goes to the server as
		// randomCode1.
		str = ma1.getText().toString();
		if (str.equals("")) {
			ToastManager.showShort(this, "验证码错误");
			return;
		}
		map.put("randomCode1", str);
		str = email.getText().toString();
		if (str.equals("")) {
			ToastManager.showShort(this, "邮箱地址不能为空");
			return;
		}
		if (!StringManager.checkEmail(str)) {
			ToastManager.showShort(this, "请填写正确的邮箱地址");
			return;
		}
		map.put("email", str);
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("id", ba.getUser_2().getId() + "");
		// On reply the screen shows a success toast and finishes.
		DataHandler.sendTrueRequest(requen, map, this, new Handler() {
			public void handleMessage(Message msg) {
				ToastManager.showShort(AccountInfoActivity.this, "保存成功");
				AccountInfoActivity.this.finish();
			};
		}, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue keeps queued requests from being dispatched after the screen is gone.
		requen.stop();
	}
}
