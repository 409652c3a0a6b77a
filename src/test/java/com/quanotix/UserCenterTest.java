/*
 * Robolectric tests cover the user centre reached from the left menu. They check the menu's
 * entries; the account-info form, including loading a saved record, saving once and locking, and
 * validating fields in form order; the ID-card checker; and the security list, whose rows open
 * screens that change the question, email, phone, login password and trade password. Results are
 * checked against server.users.get("1"). smsCode fills in a code for a phone number before a
 * confirm click.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.bct.yicheshudai.R;
import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.AccountSecurityActivity;
import com.quanotix.activity.AlterTranpwActivity;
import com.quanotix.activity.AlterloginpwActivity;
import com.quanotix.activity.FindTransitonPWActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.MaterialAuditActivity;
import com.quanotix.activity.MoreActivity;
import com.quanotix.activity.MyCollectionlActivity;
import com.quanotix.activity.SecurityAnsActivity;
import com.quanotix.activity.SecurityEmailActivity;
import com.quanotix.activity.SecurityPhoneActivity;
import com.quanotix.activity.WithdrawCashActivity;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.IdcardUtils;

import java.util.Map;

import org.junit.Test;

public class UserCenterTest extends AppTest {
	/**
	 * This is the phone the server holds for user "1"; the form must show it, and the tests send
	 * codes to it.
	 */
	private static final String PHONE = "13800000001";

	@Test
	public void leftMenuShowsTheUserAndOpensEachScreen() throws Exception {
		MainActivity2 main = startApp();
		// The balance must show with two decimals, and the user's name must appear in the menu.
		click(main, R.id.top_left_icon);
		waitFor(() -> text(main, R.id.center_balance).equals("账户余额：￥10000.00"));
		assertEquals("张三", text(main, R.id.center_name));
		// Each entry must start its own screen. Recharge (index 6) opens WithdrawCashActivity,
		// like withdraw, but it is the only entry whose KEY_IS_RECHANGE extra is true.
		int[] entries = { R.id.center_account, R.id.center_security, R.id.center_collection, R.id.center_audit,
				R.id.center_withdraw, R.id.center_more, R.id.center_recharge };
		Class<?>[] screens = { AccountInfoActivity.class, AccountSecurityActivity.class, MyCollectionlActivity.class,
				MaterialAuditActivity.class, WithdrawCashActivity.class, MoreActivity.class, WithdrawCashActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(i == 6, started.getBooleanExtra(ConstantManager.KEY_IS_RECHANGE, false));
		}
	}

	/**
	 * The marriage spinner gaining more than one entry shows that the options have loaded. The
	 * extra 100 ms lets the saved record's selections apply.
	 */
	private AccountInfoActivity startAccountInfo() throws Exception {
		AccountInfoActivity act = fromMenu(R.id.center_account, AccountInfoActivity.class);
		waitFor(() -> ((Spinner) act.findViewById(R.id.account_marrige)).getCount() > 1);
		pass(100);
		return act;
	}

	/**
	 * The 100 ms pause lets the spinner's selection callback run before the next step reads it.
	 */
	private static void select(Activity act, int spinner, int position) {
		((Spinner) act.findViewById(spinner)).setSelection(position);
		pass(100);
	}

	private static int selected(Activity act, int spinner) {
		return ((Spinner) act.findViewById(spinner)).getSelectedItemPosition();
	}

	@Test
	public void accountInfoShowsTheSavedRecordAndSavesAFullForm() throws Exception {
		// The saved record is changed before the screen opens. With province 2 and city 22 stored,
		// the city spinner loads three entries and selects position 2.
		Map<String, Object> info = server.users.get("1").info;
		info.put("higtestEdu", 3);
		info.put("registedPlacePro", 2);
		info.put("registedPlaceCity", 22);
		info.put("carStatus", 2);
		AccountInfoActivity act = startAccountInfo();
		assertEquals(3, selected(act, R.id.account_education));
		assertEquals(2, selected(act, R.id.account_province));
		assertEquals(3, ((Spinner) act.findViewById(R.id.account_city)).getCount());
		assertEquals(2, selected(act, R.id.account_city));
		assertEquals(2, selected(act, R.id.account_car));
		assertEquals(PHONE, text(act, R.id.account_phone1));

		// This fills every required field that is still empty, then requests a code. The send
		// button must turn disabled with a countdown ending in 秒后重新获取 ("seconds until
		// re-request").
		type(act, R.id.real_name, "张三");
		select(act, R.id.account_sex, 1);
		type(act, R.id.age, "30");
		type(act, R.id.account_identity, "11010519491231002X");
		select(act, R.id.account_marrige, 2);
		select(act, R.id.account_house, 1);
		type(act, R.id.account_email, "zs@example.com");
		smsCode(act, R.id.send_code1, PHONE, R.id.account_vali1);
		assertFalse(act.findViewById(R.id.send_code1).isEnabled());
		assertTrue(text(act, R.id.send_code1).endsWith("秒后重新获取"));
		// A full save closes the screen and toasts 保存成功. The server must record addBaseInfo true,
		// keep city 22 and receive sex position 1 as 男.
		click(act, R.id.bn_save);
		waitFor(act::isFinishing);
		assertEquals("保存成功", toast());
		assertEquals(true, info.get("addBaseInfo"));
		assertEquals(22, info.get("registedPlaceCity"));
		assertEquals("男", info.get("sex"));

		// After a save the form reopens read-only: a notice, the saved sex selected, and the name
		// field and save button disabled.
		AccountInfoActivity again = startAccountInfo();
		assertEquals("您的账户信息已提交，不能再次修改", text(again, R.id.modify_info));
		assertEquals(1, selected(again, R.id.account_sex));
		assertFalse(again.findViewById(R.id.real_name).isEnabled());
		assertFalse(again.findViewById(R.id.bn_save).isEnabled());
	}

	@Test
	public void accountInfoChecksItsFieldsInFormOrder() throws Exception {
		AccountInfoActivity act = startAccountInfo();
		type(act, R.id.account_phone1, "12345");
		Object[][] steps = { { "姓名不能为空", R.id.real_name, "张三" }, { "请选择性别", R.id.account_sex, 2 },
				{ "请填写年龄", R.id.age, "30" }, { "请填写正确的身份证号", R.id.account_identity, "110105194912310021" },
				{ "请填写正确的身份证号", R.id.account_identity, "11010519491231002X" },
				{ "请选择文化程度", R.id.account_education, 1 }, { "请选择户口所在地", R.id.account_province, 3 },
				{ "请选择户口所在地", R.id.account_city, 2 }, { "请选择婚姻情况", R.id.account_marrige, 1 },
				{ "请选择购车情况", R.id.account_car, 1 }, { "请选择购房情况", R.id.account_house, 1 },
				{ "请填写正确的手机号码", R.id.account_phone1, PHONE }, { "验证码错误", R.id.account_vali1, "000000" },
				{ "邮箱地址不能为空", R.id.account_email, "zs@" },
				{ "请填写正确的邮箱地址", R.id.account_email, "zs@example.com" } };
		for (Object[] step : steps) {
			click(act, R.id.bn_save);
			assertEquals(step[0], toast());
			if (step[2] instanceof String) {
				type(act, (Integer) step[1], (String) step[2]);
			} else {
				select(act, (Integer) step[1], (Integer) step[2]);
			}
		}
		// The code typed in the steps was never sent, so the final save still fails on it. The
		// screen stays open and nothing is saved.
		click(act, R.id.bn_save);
		waitFor(() -> "验证码错误".equals(toast()) && !act.isFinishing());
		assertEquals(false, server.users.get("1").info.get("addBaseInfo"));
	}

	@Test
	public void idCardNumbersAreCheckedByTheirCheckDigitAndDate() {
		assertTrue(IdcardUtils.validateCard("11010519491231002X"));
		assertTrue(IdcardUtils.validateCard("11010519491231002x"));
		assertFalse(IdcardUtils.validateCard("110105194912310021"));
		assertFalse(IdcardUtils.validateCard("11010519491331002X"));
		assertTrue(IdcardUtils.validateCard("110105491231002"));
		assertFalse(IdcardUtils.validateCard("110105491331002"));
		assertFalse(IdcardUtils.validateCard("11010549123100"));
	}

	/**
	 * This taps the list row at position and returns the screen it starts, typed as cls.
	 */
	private static <T extends Activity> T row(AccountSecurityActivity security, int position, Class<T> cls) {
		ListView list = (ListView) security.findViewById(R.id.account_secu_list);
		list.performItemClick(null, position, position);
		return next(security, cls);
	}

	@Test
	public void securityRowsOpenTheQuestionFirstThenTheirOwnScreens() throws Exception {
		AccountSecurityActivity security = fromMenu(R.id.center_security, AccountSecurityActivity.class);
		ListView list = (ListView) security.findViewById(R.id.account_secu_list);
		// The list holds six rows. Row 4 reads 设置交易密码 ("set trade password") until a trade
		// password exists.
		waitFor(() -> list.getCount() == 6);
		assertEquals("设置交易密码", list.getItemAtPosition(4));

		// Row 0 first opens the security question. Once the answer is given back, the same row
		// opens the email screen instead. The server stores the text typed into old_pw as the
		// question.
		SecurityAnsActivity ans = row(security, 0, SecurityAnsActivity.class);
		type(ans, R.id.old_pw, "我的小学");
		type(ans, R.id.new_pw, "光明小学");
		click(ans, R.id.bn_ok);
		waitFor(ans::isFinishing);
		giveBack(security, ans);
		assertEquals("我的小学", server.users.get("1").question);

		SecurityEmailActivity email = row(security, 0, SecurityEmailActivity.class);
		type(email, R.id.old_pw, "zs@example.com");
		click(email, R.id.bn_ok);
		waitFor(email::isFinishing);
		assertEquals("zs@example.com", server.users.get("1").email);

		// Row 1 changes the phone, and the new number must be confirmed by a code sent to it.
		SecurityPhoneActivity phone = row(security, 1, SecurityPhoneActivity.class);
		type(phone, R.id.phone, "13900000009");
		smsCode(phone, R.id.getcode, "13900000009", R.id.code);
		click(phone, R.id.bn_ok);
		waitFor(phone::isFinishing);
		assertEquals("13900000009", server.users.get("1").phone);

		// Row 3 changes the login password from "123456" to "654321".
		AlterloginpwActivity login = row(security, 3, AlterloginpwActivity.class);
		changePassword(login, "123456", "654321");
		assertEquals("654321", server.users.get("1").loginPwd);

		// A wrong current trade password, "000000", is rejected with 当前密码错误. "654321" is then
		// accepted as the current one.
		AlterTranpwActivity deal = row(security, 4, AlterTranpwActivity.class);
		type(deal, R.id.old_pw, "000000");
		type(deal, R.id.new_pw, "888888");
		type(deal, R.id.new_pw_re, "888888");
		type(deal, R.id.phone, server.users.get("1").phone);
		type(deal, R.id.code, "000000");
		click(deal, R.id.bn_ok);
		waitFor(() -> "当前密码错误".equals(toast()));
		changePassword(deal, "654321", "888888");
		assertEquals("888888", server.users.get("1").dealPwd);
		// Once the result is given back, row 4 reads 修改交易密码 ("change trade password").
		giveBack(security, deal);
		assertEquals("修改交易密码", list.getItemAtPosition(4));

		// Row 5 resets the trade password. A mismatched repeat is rejected before any code is
		// asked for. With the two matching and a code sent, the reset is saved.
		FindTransitonPWActivity find = row(security, 5, FindTransitonPWActivity.class);
		type(find, R.id.new_pw, "777777");
		type(find, R.id.new_pw_re, "777776");
		type(find, R.id.phone, "13900000009");
		click(find, R.id.bn_ok);
		assertEquals("两次输入的密码不一致", toast());
		type(find, R.id.new_pw_re, "777777");
		smsCode(find, R.id.getcode, "13900000009", R.id.code);
		click(find, R.id.bn_ok);
		waitFor(find::isFinishing);
		assertEquals("777777", server.users.get("1").dealPwd);
	}

	/**
	 * Old, new and repeated passwords go in, then the server user's current phone and a code for
	 * it. The helper waits for the screen to close, so a rejected change leaves the test waiting.
	 */
	private void changePassword(Activity act, String old, String pw) throws Exception {
		type(act, R.id.old_pw, old);
		type(act, R.id.new_pw, pw);
		type(act, R.id.new_pw_re, pw);
		type(act, R.id.phone, server.users.get("1").phone);
		smsCode(act, R.id.getcode, server.users.get("1").phone, R.id.code);
		click(act, R.id.bn_ok);
		waitFor(act::isFinishing);
	}
}
