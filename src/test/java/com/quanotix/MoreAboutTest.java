/*
 * Robolectric tests cover the More screen, which is opened from the left menu. They check the
 * version check against the installed versionCode, the settings, help and hotline entries, and the
 * five About pages, whose HTML is loaded into a web view with DOMAIN as base URL.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bct.yicheshudai.R;
import com.quanotix.activity.AboutActivity;
import com.quanotix.activity.CompanyAboutActivity;
import com.quanotix.activity.HelpActivity;
import com.quanotix.activity.HotlineActivity;
import com.quanotix.activity.JobsActivity;
import com.quanotix.activity.ManagerTeamActivity;
import com.quanotix.activity.MoreActivity;
import com.quanotix.activity.PartnerActivity;
import com.quanotix.activity.ProfessorActivity;
import com.quanotix.activity.SetingActivity;
import com.quanotix.engine.DataHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class MoreAboutTest extends AppTest {

	/**
	 * The installed versionCode is written into the shadow package manager before the screen
	 * opens, because the update check compares the server's code against it.
	 */
	private MoreActivity more(int versionCode) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = versionCode;
		return fromMenu(R.id.center_more, MoreActivity.class);
	}

	/** The page's content as its web view was given it, once it came. */
	private static String page(Activity act, String title) throws Exception {
		assertEquals(title, text(act, R.id.top_title_tv));
		ShadowWebView web = shadowOf((WebView) act.findViewById(R.id.manger_team_webView));
		// Page content arrives asynchronously. Its base URL must be DOMAIN so relative links in
		// the page resolve against the server.
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		assertEquals(DataHandler.DOMAIN, web.getLastLoadDataWithBaseURL().baseUrl);
		return web.getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void moreChecksTheVersionAndOpensSettingsHelpAndHotline() throws Exception {
		// The server offers code 5 while 4 is installed, so the check finds a newer version and
		// asks whether to update.
		server.version = "1.5.0";
		server.versionCode = 5;
		MoreActivity more = more(4);
		// The shown version text does not come from server.version.
		assertEquals("当前版本：V1.0", text(more, R.id.version));
		click(more, R.id.tv_update);
		assertEquals("发现新版本，是否现在更新？", dialogMsg());
		click(dialog(), R.id.dialog_ok);
		// Confirming the dialog opens an ACTION_VIEW intent for /app/download, carrying the
		// server's code.
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(DataHandler.DOMAIN + "/app/download?code=5", download.getDataString());

		// The settings screen's button clears the cache and confirms with the toast 缓存已清除.
		click(more, R.id.top_right_tv);
		SetingActivity setting = next(more, SetingActivity.class);
		click(setting, R.id.simple_bn);
		assertEquals("缓存已清除", toast());

		click(more, R.id.tv_help);
		assertTrue(page(next(more, HelpActivity.class), "帮助中心").contains("帮助中心的内容"));

		// The hotline screen shows the hotline string, and its button starts an ACTION_DIAL intent
		// with a tel: URI built from the same string.
		click(more, R.id.tv_tel);
		HotlineActivity hotline = next(more, HotlineActivity.class);
		assertEquals(hotline.getString(R.string.hotline), text(hotline, R.id.simple_text));
		click(hotline, R.id.simple_bn);
		Intent dial = shadowOf(hotline).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + hotline.getString(R.string.hotline), dial.getDataString());
	}

	@Test
	public void aNewerOrEqualInstalledVersionIsUpToDate() throws Exception {
		// With equal codes, 3 and 3, no dialog appears; the screen reports 已经是最新版本 ("already the
		// latest version").
		server.versionCode = 3;
		MoreActivity more = more(3);
		click(more, R.id.tv_update);
		waitFor(() -> "已经是最新版本".equals(toast()));
	}

	@Test
	public void aboutOpensItsFivePages() throws Exception {
		MoreActivity more = more(1);
		click(more, R.id.tv_about);
		AboutActivity about = next(more, AboutActivity.class);
		int[] entries = { R.id.tv_profile, R.id.tv_team, R.id.tv_professor, R.id.tv_job, R.id.tv_join };
		Class<?>[] pages = { CompanyAboutActivity.class, ManagerTeamActivity.class, ProfessorActivity.class,
				JobsActivity.class, PartnerActivity.class };
		String[] titles = { "公司简介", "管理团队", "专家顾问", "招贤纳士", "合作伙伴" };
		// Each entry opens its own activity. The page must carry its title, title + 的内容 in its
		// content, and image sources made absolute as DOMAIN + "/images/".
		for (int i = 0; i < entries.length; i++) {
			click(about, entries[i]);
			String content = page(next(about, pages[i].asSubclass(Activity.class)), titles[i]);
			assertTrue(content.contains(titles[i] + "的内容"));
			assertTrue(content.contains("src=\"" + DataHandler.DOMAIN + "/images/"));
		}
	}
}
