/*
 * Drives the withdraw and recharge screen end to end under Robolectric. Each test opens
 * WithdrawCashActivity from the menu, checks the figures it loaded and enters amounts. It then
 * follows the pay flow through WebViewPayActivity to the HTTP gateway and checks the reloaded
 * screen or the server's stored user state. open waits for the account figures; pay plays both
 * gateway steps (submit, then confirm) by posting each loaded form itself and passing the answer
 * to the page's localObj.showResult. The expected amounts assume each signed-in user starts with
 * balance 10000 and 2000 frozen, as StandInServer seeds users "1", "2" and "3".
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.bct.yicheshudai.R;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.OpenPayActivity;
import com.quanotix.activity.WebViewPayActivity;
import com.quanotix.activity.WithdrawCashActivity;
import com.quanotix.activity.WithdrawRecordActivity;
import com.quanotix.engine.DataHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class WithdrawCashTest extends AppTest {

	/**
	 * Both menu entries open the same activity in different modes. Waiting until totalAmount is
	 * non-empty means the account query has answered, so callers can read the figures at once.
	 */
	private WithdrawCashActivity open(boolean recharge) throws Exception {
		WithdrawCashActivity act = fromMenu(recharge ? R.id.center_recharge : R.id.center_withdraw,
				WithdrawCashActivity.class);
		waitFor(() -> !text(act, R.id.totalAmount).isEmpty());
		return act;
	}

	/** Posts a gateway form as the page's browser would, and returns the page it answers. */
	private static String post(String form) throws Exception {
		// The shadow WebView does not run the form's submit script, so the form is read with
		// regexes. A form without an action fails the assertion instead of posting nowhere.
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
		assertTrue(action.find());
		StringBuilder body = new StringBuilder();
		// Only inputs written as name="..." value="..." in that order are matched, which is how
		// the gateway's forms are written.
		Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
		while (input.find()) {
			// Every pair is followed by '&', so the body ends with an empty field;
			// StandInServer.params drops it because it has no '='.
			body.append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2), "UTF-8")).append('&');
		}
		HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
		// With doOutput set, writing the body turns the request into a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			// Bytes are gathered first and decoded as UTF-8 only at the end, so multi-byte
			// characters are never split between reads.
			for (int b; (b = in.read()) >= 0;) {
				page.write(b);
			}
		}
		return page.toString("UTF-8");
	}

	/**
	 * Plays the pay page: the form it loaded goes to the gateway, whose page goes to localObj.showResult; a
	 * further form is loaded and played the same way. Returns the pay screen after its result dialog's OK.
	 */
	private WebViewPayActivity pay(Activity from) throws Exception {
		WebViewPayActivity pay = next(from, WebViewPayActivity.class);
		WebView web = (WebView) pay.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(web);
		// The page must have been loaded as data with the API domain as its base URL.
		assertEquals(DataHandler.DOMAIN, shadow.getLastLoadDataWithBaseURL().baseUrl);
		Object page = shadow.getJavascriptInterface("localObj");
		// showResult is looked up reflectively on whatever object the page registered as
		// "localObj". setAccessible lets the call go through even if that object's class is not
		// public.
		Method showResult = page.getClass().getMethod("showResult", String.class);
		showResult.setAccessible(true);
		for (int step = 0; step < 2; step++) {
			String form = shadow.getLastLoadDataWithBaseURL().data;
			showResult.invoke(page, post(form));
			pass(0);
			// Only the first round (submit) answers with a further form, which the page loads, so
			// the loaded data changes. The second round (confirm) carries the operation out and
			// loads nothing new.
			assertEquals(step == 0, !form.equals(shadow.getLastLoadDataWithBaseURL().data));
		}
		// The OK of the result dialog finishes the pay screen, and the callers' result checks and
		// giveBack depend on that.
		click(dialog(), R.id.dialog_ok);
		assertTrue(pay.isFinishing());
		return pay;
	}

	@Test
	public void withdrawChecksTheAmountGoesThroughTheGatewayAndReloads() throws Exception {
		WithdrawCashActivity act = open(false);
		// Withdrawable is 10000 minus 2000 frozen, giving 8000.00. So 8000.01 below is over the
		// limit by one cent.
		assertEquals("10000.00", text(act, R.id.totalAmount));
		assertEquals("8000.00", text(act, R.id.restAmount));
		assertTrue(text(act, R.id.available_amount).contains("8000.00"));
		assertEquals(2, ((Spinner) act.findViewById(R.id.card_spinner)).getCount());
		assertTrue(act.findViewById(R.id.withdraw_ok).isEnabled());
		// An empty amount, a lone "." and an amount over the limit each get their own toast. Only
		// a valid amount goes on to the pay screen.
		click(act, R.id.withdraw_ok);
		assertEquals("请输入提现金额", toast());
		type(act, R.id.withdraw_amount, ".");
		click(act, R.id.withdraw_ok);
		assertEquals("请输入正确的提现金额", toast());
		type(act, R.id.withdraw_amount, "8000.01");
		click(act, R.id.withdraw_ok);
		assertEquals("提现金额超出可提金额，请重新输入", toast());

		type(act, R.id.withdraw_amount, "500");
		click(act, R.id.withdraw_ok);
		// The pay screen is started only once the order request answers, so the test waits for it.
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		WebViewPayActivity pay = pay(act);
		Intent result = shadowOf(pay).getResultIntent();
		// Result code 100 with error -1 is what the pay screen returns after a successful gateway
		// run. returnData holds the gateway's JSON answer.
		assertEquals(100, shadowOf(pay).getResultCode());
		assertEquals("提现成功", result.getStringExtra("msg"));
		assertEquals(-1, result.getIntExtra("error", 0));
		assertEquals("提现成功", new JSONObject(result.getStringExtra("returnData")).getString("msg"));
		giveBack(act, pay);
		// giveBack makes the screen reload its figures: 10000 - 500 = 9500.00.
		waitFor(() -> text(act, R.id.totalAmount).equals("9500.00"));
		assertEquals(2, ((Spinner) act.findViewById(R.id.card_spinner)).getCount());

		click(act, R.id.top_right_ll);
		WithdrawRecordActivity records = next(act, WithdrawRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.account_secu_list);
		// The record list fills asynchronously. The single entry is this 500 withdrawal.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("500", text(list.getAdapter().getView(0, null, list), R.id.item_info));
	}

	@Test
	public void rechargeRaisesTheBalanceHereAndInTheMenu() throws Exception {
		MainActivity2 main = startApp();
		click(main, R.id.center_recharge);
		WithdrawCashActivity act = next(main, WithdrawCashActivity.class);
		waitFor(() -> !text(act, R.id.totalAmount).isEmpty());
		// The menu must already show 10000.00 here, so the later 10300.00 proves the menu was
		// refreshed too.
		waitFor(() -> text(main, R.id.center_balance).equals("账户余额：￥10000.00"));
		assertEquals("充值", text(act, R.id.top_title_tv));
		assertEquals("充值金额", text(act, R.id.tv_txOrCj));
		// Recharge mode reuses the withdraw layout with other titles and hides the withdrawable
		// amount.
		assertEquals(View.GONE, act.findViewById(R.id.available_amount).getVisibility());
		type(act, R.id.withdraw_amount, "300");
		click(act, R.id.withdraw_ok);
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		giveBack(act, pay(act));
		// 10000 + 300 = 10300.00, both on this screen and on the main menu.
		waitFor(() -> text(act, R.id.totalAmount).equals("10300.00"));
		waitFor(() -> text(main, R.id.center_balance).equals("账户余额：￥10300.00"));
	}

	@Test
	public void withoutAnEscrowAccountTheUserIsLedToOpenOne() throws Exception {
		// User "3" has no escrow account, so opening the screen prompts to open one.
		signIn("3");
		WithdrawCashActivity act = open(false);
		assertEquals("您还未开通托管账户，是否开通？", dialogMsg());
		click(dialog(), R.id.dialog_ok);
		OpenPayActivity open = next(act, OpenPayActivity.class);
		click(open, R.id.simple_bn);
		waitFor(() -> shadowOf(open).peekNextStartedActivity() != null);
		// Opening the account goes through the same two gateway steps. Afterwards both the server
		// flag and the IsOpenEscrow preference are set.
		pay(open);
		assertTrue(server.users.get("3").escrow);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(open).getBoolean("IsOpenEscrow", false));
	}

	@Test
	public void payingWithoutAnEscrowAccountOffersToOpenOne() throws Exception {
		signIn("3");
		WithdrawCashActivity act = open(true);
		assertEquals("您还未开通托管账户，是否开通？", dialogMsg());
		// Dismissing the prompt leaves the screen usable. Paying then raises a second dialog whose
		// button leads to OpenPayActivity, and the server balance stays at 10000.
		dialog().onBackPressed();
		type(act, R.id.withdraw_amount, "300");
		click(act, R.id.withdraw_ok);
		assertEquals("您未开通资金托管账号", dialogMsg());
		assertEquals("马上开通", text(dialog(), R.id.dialog_ok));
		click(dialog(), R.id.dialog_ok);
		next(act, OpenPayActivity.class);
		assertEquals(10000, server.users.get("3").balance, 0);
	}

	@Test
	public void withoutACardTheUserIsAskedToBindOne() throws Exception {
		// User "2" has escrow but no card, so OK starts disabled and the bind prompt appears.
		// Confirming plays the bind-card gateway flow, which leaves one card on the server.
		signIn("2");
		WithdrawCashActivity act = open(false);
		assertFalse(act.findViewById(R.id.withdraw_ok).isEnabled());
		assertEquals("您还未绑定银行卡，是否现在绑定？", dialogMsg());
		click(dialog(), R.id.dialog_ok);
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		pay(act);
		assertEquals(1, server.users.get("2").cards.size());
		pass(500);
		// After the card is bound, the withdraw screen closes itself.
		assertTrue(act.isFinishing());
	}
}
