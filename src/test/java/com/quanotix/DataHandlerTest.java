/*
 * Checks what DataHandler's send methods post to a Handler. Success gives 200 with the parsed
 * JSON. A server error gives the server's own code with its body. No network gives FAIL_NO_NET,
 * and a stopped server gives FAIL_SERVER_ERROR with a toast. In one case sendTrueRequest only
 * shows a toast and posts nothing.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ConstantManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataHandlerTest extends AppTest {
	private final List<Message> got = new ArrayList<>();
	/**
	 * Bound to the main looper, so messages arrive while waitFor runs it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the looper recycles msg once handleMessage returns.
			got.add(Message.obtain(msg));
		}
	};

	private static Map<String, String> params(String opt, String userId) {
		Map<String, String> mp = DataHandler.getNewParameters(opt);
		mp.put("userId", userId);
		return mp;
	}

	private Message next() throws Exception {
		int before = got.size();
		// The count is captured first, so the method returns the first message after the call and
		// not an older one.
		waitFor(() -> got.size() > before);
		return got.get(before);
	}

	@Test
	public void handlersGetSuccessTheServersErrorCodeOrAFailCode() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RequestQueue q = Volley.newRequestQueue(app);
		DataHandler.sendListRequest(q, params("2", "1"), app, handler);
		Message ok = next();
		assertEquals(200, ok.what);
		assertEquals("张三", ((JSONObject) ok.obj).getString("name"));

		DataHandler.sendPostRequest(q, params("145", "2"), app, handler, false, false);
		Message error = next();
		// The server's code for this request is passed through as what, with its JSON as obj.
		assertEquals(-32, error.what);
		assertEquals(8000.0, ((JSONObject) error.obj).getDouble("withdrawalAmount"), 0);

		DataHandler.sendTrueRequest(q, params("145", "3"), app, handler, false);
		// This case only shows a toast; the size check below proves that no message was posted.
		waitFor(() -> "您还未开通托管账户".equals(toast()));
		DataHandler.sendTrueRequest(q, params("2", "1"), app, handler, false);
		assertEquals(200, next().what);
		assertEquals(3, got.size());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		DataHandler.sendListRequest(q, params("2", "1"), app, handler);
		assertEquals(ConstantManager.FAIL_NO_NET, next().what);
		shadowOf(cm).setActiveNetworkInfo(network);

		// With the server stopped the connection fails, which gives FAIL_SERVER_ERROR and a toast.
		server.stop();
		DataHandler.sendListRequest(q, params("2", "1"), app, handler);
		assertEquals(ConstantManager.FAIL_SERVER_ERROR, next().what);
		assertEquals("无法连接到服务器", toast());
	}
}
