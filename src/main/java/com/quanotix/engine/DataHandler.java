/*
 * Central request layer: each screen builds a parameter map with getNewParameters and sends it to
 * DOMAIN plus SERVICE. sendPostRequest checks connectivity, may show a loading dialog, posts the
 * map as form fields, parses the reply as JSON and reads its error code through JSONManager. A
 * code of -1 means success and reaches the handler as what 200. sendTrueRequest toasts failures
 * and drops them, while sendListRequest forwards them with the server code or a
 * ConstantManager.FAIL_* value.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 服务器接口：地址、参数、请求与返回处理
 */
public class DataHandler {
	/** 服务器地址，程序启动时从设置读取 */
	public static String DOMAIN;
	/** 接口路径 */
	public static final String SERVICE = "/app/services";
	/** 资金变动后需要刷新列表 */
	public static boolean update;
	/** 密码3DES加密的密钥，与服务器一致 */
	private static final String KEY_3DES = "quanotix-yicheshudai-key";

	/** 新的请求参数，带接口编号OPT */
	public static Map<String, String> getNewParameters(String opt) {
		Map<String, String> map = new HashMap<String, String>();
		// Every request carries its interface number under OPT; callers add their own keys to this
		// map.
		map.put("OPT", opt);
		return map;
	}

	/** GET请求地址，参数值经URL编码 */
	public static String getBuildUrl(Map<String, String> map) {
		// Example: the map {OPT=11, borrowId=5} gives DOMAIN followed by
		// /app/services?OPT=11&borrowId=5, with pairs in HashMap order.
		StringBuilder sb = new StringBuilder(DOMAIN).append(SERVICE);
		char sep = '?';
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				sb.append(sep).append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				sep = '&';
			}
		} catch (Exception e) {
			// A failure, such as a null value, ends the loop, and the address built up to that
			// pair is returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network and a network that is not yet connected both count as offline.
		return info != null && info.isConnected();
	}

	public static String getErrorMsg(VolleyError error) {
		if (error instanceof TimeoutError) {
			return "网络请求超时，请稍后再试";
		} else if (error instanceof NoConnectionError) {
			return "无法连接到服务器";
		} else if (error instanceof ServerError) {
			return "服务器出现错误";
		} else if (error instanceof ParseError) {
			return "数据解析错误";
		}
		return "网络异常，请稍后再试";
	}

	public static void errorHandler(Context context, VolleyError error) {
		ToastManager.show(context, getErrorMsg(error));
	}

	/** 密码加密：3DES（DESede/ECB/PKCS5Padding）后Base64 */
	public static String encrypt3DES(String str) {
		try {
			// PKCS5 padding rounds the input up to whole 8-byte blocks; for example, a 6-byte
			// password becomes 8 bytes, shown as 12 Base64 characters.
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(KEY_3DES.getBytes("UTF-8"), "DESede"));
			return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")),
					Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void sendRequest(RequestQueue requen, String url,
			Response.Listener<JSONObject> listener, final Context context) {
		// Sends a GET as a JsonObjectRequest; failures are only toasted and never reach the
		// caller.
		requen.add(new JsonObjectRequest(url, null, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errorHandler(context, error);
					}
				}));
	}

	/** 只在成功时交给handler，失败时提示服务器的msg */
	public static void sendTrueRequest(RequestQueue requen,
			Map<String, String> map, Context context, Handler handler,
			boolean showLoading) {
		sendPostRequest(requen, map, context, handler, showLoading, true);
	}

	/** 成功和失败都交给handler */
	public static void sendListRequest(RequestQueue requen,
			Map<String, String> map, Context context, Handler handler) {
		sendPostRequest(requen, map, context, handler, false, false);
	}

	/**
	 * POST请求。成功（error为-1）时handler收到what为200、obj为返回的JSONObject；
	 * onlySuccess为false时，失败也交给handler：what为服务器的错误码（obj为返回数据），
	 * 没有返回时为ConstantManager.FAIL_*
	 */
	public static void sendPostRequest(RequestQueue requen,
			final Map<String, String> map, final Context context,
			final Handler handler, boolean showLoading,
			final boolean onlySuccess) {
		// Offline is reported before any dialog exists, so this path has nothing to dismiss.
		if (!isNetworkConnected(context)) {
			ToastManager.show(context, "请检查网络连接");
			fail(handler, onlySuccess, ConstantManager.FAIL_NO_NET, null);
			return;
		}
		// The dialog needs an Activity: a plain Context, or showLoading set to false, means no
		// dialog, and every use of dg checks for null.
		final Dialog dg = showLoading && context instanceof Activity ? UIManager
				.getLoadingDialog((Activity) context, "加载中...") : null;
		if (dg != null) {
			dg.show();
		}
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Dismissed first, so the dialog closes on every reply, including one that fails
				// to parse.
				if (dg != null) {
					dg.dismiss();
				}
				JSONObject jo;
				try {
					jo = new JSONObject(response);
				} catch (Exception e) {
					ToastManager.show(context, "数据解析错误");
					fail(handler, onlySuccess, ConstantManager.FAIL_CODE_ERROR,
							null);
					return;
				}
				int error = JSONManager.getError(jo);
				if (error == -1) {
					// Handlers in these screens cast obj straight to JSONObject.
					handler.obtainMessage(200, jo).sendToTarget();
				} else {
					if (onlySuccess) {
						// Only the success-only path toasts the server msg here; list callers get
						// the code and the reply and can show their own message.
						ToastManager.show(context, jo.optString("msg"));
					}
					fail(handler, onlySuccess, error, jo);
				}
			}
		};
		Response.ErrorListener errListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dg != null) {
					dg.dismiss();
				}
				errorHandler(context, error);
				// Transport errors get the Volley message toast and, for list callers,
				// FAIL_SERVER_ERROR with no reply object.
				fail(handler, onlySuccess, ConstantManager.FAIL_SERVER_ERROR,
						null);
			}
		};
		requen.add(new StringRequest(Request.Method.POST, DOMAIN + SERVICE,
				listener, errListener) {
			@Override
			protected Map<String, String> getParams() {
				// Volley sends this map as the form-encoded POST body.
				return map;
			}
		});
	}

	private static void fail(Handler handler, boolean onlySuccess, int what,
			JSONObject jo) {
		// Success-only callers never hear about a failure, so their handler code can assume obj is
		// a successful reply.
		if (!onlySuccess) {
			Message.obtain(handler, what, jo).sendToTarget();
		}
	}
}
