/*
 * Tests the borrow tab's form. Province and period-unit choices drive the dependent spinners. Each
 * missing or invalid field is reported by toast with focus moved to it. A valid form reaches the
 * server with the signed-in user's id. A load without network shows the retry box, and a tap on it
 * reloads.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bct.yicheshudai.R;
import com.quanotix.activity.MainActivity2;

import java.util.Map;

import org.junit.Test;

public class BorrowFragmentTest extends AppTest {
	/**
	 * Root view of the fragment tagged "2", set when the tab is opened.
	 */
	private View form;

	private void openBorrowTab() throws Exception {
		MainActivity2 main = startApp();
		click(main, R.id.main_tab_borrow);
		// Runs the pending fragment transaction so that the fragment's view exists.
		pass(0);
		form = main.getSupportFragmentManager().findFragmentByTag("2").getView();
		waitFor(() -> form.findViewById(R.id.loadStatusBox).getVisibility() == View.GONE);
		// Gives work posted after the load, such as spinner selection callbacks, 100 ms to run.
		pass(100);
	}

	private String items(int spinner) {
		Spinner sp = (Spinner) form.findViewById(spinner);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			sb.append(sp.getAdapter().getItem(i)).append(' ');
		}
		// Items are joined by spaces, e.g. "广东 浙江 四川".
		return sb.toString().trim();
	}

	private void select(int spinner, int position) {
		((Spinner) form.findViewById(spinner)).setSelection(position);
		// Selection callbacks are posted, so the looper runs before dependent spinners are read.
		pass(100);
	}

	/**
	 * Looks the field up in form rather than in the activity.
	 */
	private void type(int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	@Test
	public void citiesFollowTheProvinceAndAFullFormIsSent() throws Exception {
		openBorrowTab();
		assertEquals("广东 浙江 四川", items(R.id.province));
		assertEquals("广州 深圳", items(R.id.city));
		select(R.id.province, 1);
		assertEquals("杭州 宁波", items(R.id.city));
		select(R.id.period_unit, 2);
		assertEquals(30, ((Spinner) form.findViewById(R.id.period)).getAdapter().getCount());
		select(R.id.period_unit, 0);
		assertEquals(5, ((Spinner) form.findViewById(R.id.period)).getAdapter().getCount());
		select(R.id.period_unit, 1);
		assertEquals(12, ((Spinner) form.findViewById(R.id.period)).getAdapter().getCount());
		// Period position 2 under period_unit 1 is what the request later carries as "3月".
		select(R.id.period, 2);
		// City index 1 under 浙江 is 宁波, the city checked in the request.
		select(R.id.city, 1);
		type(R.id.name, "赵六");
		// dama produces salutation "1" and the 女士 title in the reply.
		click(form, R.id.dama);
		type(R.id.phone, "13912345678");
		type(R.id.car, "本田雅阁");
		type(R.id.finace_number, "80000");
		click(form, R.id.submit);
		String msg = dialogMsg();
		// dialogMsg waited for the reply, so the server has already recorded the application;
		// userId "1" comes from signIn.
		Map<String, Object> sent = server.applications.get(0);
		assertEquals("1", sent.get("userId"));
		assertEquals("3月", sent.get("loanPeriod"));
		assertEquals("宁波", sent.get("city"));
		assertEquals("1", sent.get("salutation"));
		assertTrue(msg.startsWith("赵六女士，您在宁波的80000元、3月借款申请已提交"));
	}

	@Test
	public void eachMissingOrBadFieldIsReportedInFormOrder() throws Exception {
		// Adds a fourth province, index 3, for which submit later reports 请选择城市.
		server.provinces.add(Map.of("id", 4, "name", "西藏"));
		openBorrowTab();
		// Each row holds the expected toast and the id name of the field that should take focus;
		// the gender step has no field to check.
		String[][] steps = { { "请填写您的姓名", "name" }, { "请选择您的性别", null }, { "请输入手机号码", "phone" },
				{ "请输入有效的11位手机号码", "phone" }, { "请填写品牌车型", "car" }, { "请填写融资金额", "finace_number" } };
		// Entry i supplies what step i reported, so the next submit moves on to the following
		// check; the short phone 1391234 draws the 11-digit message.
		Runnable[] fixes = { () -> type(R.id.name, "赵六"), () -> click(form, R.id.xiansheng),
				() -> type(R.id.phone, "1391234"), () -> type(R.id.phone, "13912345678"),
				() -> type(R.id.car, "本田雅阁"), () -> type(R.id.finace_number, "80000") };
		for (int i = 0; i < steps.length; i++) {
			click(form, R.id.submit);
			assertEquals(steps[i][0], toast());
			if (steps[i][1] != null) {
				assertSame(form.findViewById(
						form.getResources().getIdentifier(steps[i][1], "id", "com.bct.yicheshudai")), form.findFocus());
			}
			fixes[i].run();
		}
		// Every field passes now except the city, and province 3 leaves none selected.
		select(R.id.province, 3);
		click(form, R.id.submit);
		assertEquals("请选择城市", toast());
		select(R.id.province, 0);
		// None of the failed submits reached the server.
		assertTrue(server.applications.isEmpty());
		click(form, R.id.submit);
		waitFor(() -> server.applications.size() == 1);
		// The value is "0" because xiansheng was clicked, unlike dama in the other test.
		assertEquals("0", server.applications.get(0).get("salutation"));
	}

	@Test
	public void withoutNetworkTheLoadBoxFailsAndATapRetries() throws Exception {
		MainActivity2 main = startApp();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Cleared after the app has started, so only the tab's own load meets no network and fails
		// at once.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(main, R.id.main_tab_borrow);
		pass(0);
		form = main.getSupportFragmentManager().findFragmentByTag("2").getView();
		assertEquals("加载失败，点击重试", text(form, R.id.loadStatusBox));
		shadowOf(cm).setActiveNetworkInfo(network);
		// The tap runs the box's click listener, which loads again now that the network is back.
		click(form, R.id.loadStatusBox);
		waitFor(() -> form.findViewById(R.id.loadStatusBox).getVisibility() == View.GONE);
		assertEquals("广东 浙江 四川", items(R.id.province));
	}
}
