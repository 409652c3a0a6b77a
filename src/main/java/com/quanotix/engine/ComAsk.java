/*
 * Holds two shared helpers. One reads the logged-in user back by parsing the JSON string stored in
 * default SharedPreferences into a User. The other requests an SMS code with request 137 on
 * DataHandler's success-only path, so the button lock and countdown start only after the server
 * accepts.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.quanotix.entity.User;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 公共请求
 */
public class ComAsk {

	/** 登录用户：SharedPreferences中user_info保存的记录 */
	public static User getUser(Context context) {
		return JSON.parseObject(PreferenceManager.getDefaultSharedPreferences(
				context).getString(ConstantManager.USER_INFO, null), User.class);
	}

	/** 请服务器向phone发送短信验证码，成功后按钮倒计时60秒 */
	public static void getVerifyCode(String phone, final Activity act,
			final Button button) {
		Map<String, String> mp = DataHandler.getNewParameters("137");
		mp.put("cellPhone", phone);
		DataHandler.sendTrueRequest(Volley.newRequestQueue(act), mp, act,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						ToastManager.showShort(act,
								((JSONObject) msg.obj).optString("msg"));
						// Keeps the original label so onFinish can restore it after the countdown.
						final CharSequence text = button.getText();
						button.setEnabled(false);
						new CountDownTimer(60000, 1000) {
							@Override
							public void onTick(long left) {
								// left is in milliseconds, so 59000 shows 59; the button stays
								// disabled until onFinish.
								button.setText(left / 1000 + "秒后重新获取");
							}

							@Override
							public void onFinish() {
								button.setText(text);
								button.setEnabled(true);
							}
						}.start();
					}
				}, true);
	}
}
