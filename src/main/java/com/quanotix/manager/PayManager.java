/*
 * Sends payment-related operations to a server and routes the JSON reply. sendProcessToPay shows a
 * loading dialog and issues the request through the caller's Volley queue. On reply it either
 * opens WebViewPayActivity with the returned HTML via toWebViewPay, or shows a message dialog
 * keyed on the error code. delayFinish closes the calling activity after 500 ms, and
 * showOpenDialog asks whether to open the escrow account.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.activity.OpenPayActivity;
import com.quanotix.activity.WebViewPayActivity;
import com.quanotix.engine.DataHandler;

import java.util.Map;

import org.json.JSONObject;

public class PayManager {
	static final String TAG = PayManager.class.getName();

	/**
	 * 开户、充值和提现操作处理中
	 */
	public static final int PROCESSED = 100;
	/** 支付页面的请求码 */
	public static final int THREE_PAY = 333;
	/**
	 * 开户、充值和提现操作错误
	 */
	public static final int ERROR_OPEN = -31;
	public static final int ERROR_RECHAGE = -999;
	public static final int ERROR_BANDCARD = -32;

	public static final String TYPE_REGISTER = "开户";
	public static final String TYPE_RECHARGE = "充值";
	public static final String TYPE_WITHDRAW = "提现";
	public static final String TYPE_INVEST = "投标";
	public static final String TYPE_REPAY = "还款";
	public static final String TYPE_ADD_CARD = "绑定银行卡";
	public static final String TYPE_DEBT_AUCTION = "债权竞拍";
	public static final String TYPE_DEBT_CONFIRM = "债权成交";
	public static final String TYPE_APPLY_VIP = "申请VIP";

	/**
	 * 提交数据到第三方支付
	 * */
	public static void sendProcessToPay(final Activity fa, RequestQueue requen,
			Map<String, String> params, final String operatorType,
			final boolean isFinish) {
		final Dialog dg = UIManager.getLoadingDialog(fa, "加载中...");
		// Back can dismiss the loading dialog but a touch outside cannot; dismissing it does not
		// cancel the request.
		dg.setCancelable(true);
		dg.setCanceledOnTouchOutside(false);
		dg.show();

		Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject jo) {
				L.e(TAG, "sendProgceToYeepay.onResponse " + jo.toString());
				dg.dismiss();
				try {
					// optInt yields 0 when "error" is missing, so only an explicit -1 reaches the
					// web view branch; a missing or JSON-null htmlParam shows msg as a toast
					// instead.
					if (jo.optInt("error") == -1) { // 跳到webview
						if (jo.isNull("htmlParam")) {
							ToastManager.show(fa, jo.optString("msg"));
						} else {
							DataHandler.update = true;
							toWebViewPay(fa, jo.getString("htmlParam"),
									operatorType, isFinish);
						}
					} else if (jo.has("msg")) {
						// The button acts on the code: ERROR_OPEN (-31) opens OpenPayActivity,
						// while ERROR_RECHAGE (-999) opens nothing. Either code finishes the
						// caller only when isFinish is set. A reply that is neither -1 nor carries
						// msg shows nothing at all.
						View.OnClickListener _listener = new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (jo.optInt("error") == ERROR_OPEN) {
									UIManager.switcher(fa, OpenPayActivity.class);
									if (isFinish) {
										delayFinish(fa);
									}
								} else if (jo.optInt("error") == ERROR_RECHAGE) {
									if (isFinish) {
										delayFinish(fa);
									}
								}
							}
						};
						if (jo.optInt("error") == ERROR_OPEN) {
							UIManager.getCommonDialog(fa, "您未开通资金托管账号",
									_listener, "马上开通").show();
						} else {
							UIManager.getCommonDialog(fa, jo.getString("msg"),
									_listener).show();
						}
					}
				} catch (Exception e) {
					// Any exception from the handling above is only printed, so the user gets no
					// feedback.
					e.printStackTrace();
				}

			}
		};
		Response.ErrorListener error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dg.dismiss();
				Log.e("PayManager.sendProcessToPay(...).new ErrorListener() {...}",
						"onErrorResponse() " + error.getMessage());
				error.printStackTrace();

				UIManager.getCommonDialog(fa, DataHandler.getErrorMsg(error),
						null).show();
			}
		};

		L.e("btn_confirm  params:", params.toString()
				+ "-----------url:   " + DataHandler.getBuildUrl(params));
		// A null body makes this a GET to the URL built from params.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params),
				null, succeedRespon, error);
		// The timeout is 30 s with one retry. Volley adds timeout times the 1.0 multiplier before
		// retrying, so the retry waits 60 s and a request can take about 90 s before
		// onErrorResponse runs.
		request.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				1,
				1.0F));
		requen.add(request);
	}

	/** 通过html加载支付信息 */
	public static void toWebViewPay(Activity fa, String html,
			String operatorType, boolean isFinish) {
		Intent it = new Intent(fa, WebViewPayActivity.class);
		// operatorType is forwarded unchanged as the "type" extra.
		it.putExtra("html", html);
		it.putExtra("type", operatorType);
		// THREE_PAY (333) is the request code the calling activity gets back in onActivityResult.
		fa.startActivityForResult(it, THREE_PAY);
		if (isFinish) {
			delayFinish(fa);
		}
	}

	/** 延时关闭activity */
	public static void delayFinish(final Activity fa) {
		// new Handler() binds to the current thread's Looper, so this must run on a thread that
		// has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				fa.finish();
			}
		}, 500);
	}

	/** 提示资金托管并开户 */
	public static void showOpenDialog(final Activity act) {
		View.OnClickListener confirmlistener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIManager.switcher(act, OpenPayActivity.class);
			}
		};
		// Declining finishes the activity, while confirming opens OpenPayActivity and leaves the
		// activity open.
		View.OnClickListener canceListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				act.finish();
			}
		};
		UIManager.getCommDialog(act, null, "您还未开通托管账户，是否开通？", canceListener,
				confirmlistener).show();
	}

}
