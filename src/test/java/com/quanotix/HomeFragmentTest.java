/*
 * Robolectric tests drive the home tab of MainActivity2 against the test server kept by the
 * AppTest base class. They check the loan list, the banner loop and its page indicator, the
 * scrolling member ticker, the refresh icon and the load-status box. Each test starts a fresh app.
 * It changes the server's maps before the click that sends the next request, because only a
 * request sent after the change can return the new data. Private state that has no visible effect,
 * such as the indicator's page and the ticker's handler, is read through reflection.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bct.yicheshudai.R;
import com.quanotix.activity.HomeWebActivity;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.MemberInfoActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.pagerindicator.AutoLoopViewPager;
import com.quanotix.pagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class HomeFragmentTest extends AppTest {

	/** Native graphics: text is measured as on a device, so the list fills the screen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeShowsLoansBannersTickerAndRefreshes() throws Exception {
		// The adapter is expected to hold five rows. Row 0 must show the first server loan's
		// title, and its apr with a percent sign appended, so an apr of 12 renders as "12%".
		MainActivity2 main = startApp();
		ListView list = (ListView) main.findViewById(R.id.home_invest_lv);
		assertEquals(5, list.getAdapter().getCount());
		Map<String, Object> loan = server.loans.get(0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(loan.get("title"), text(row, R.id.invest_title));
		assertEquals(loan.get("apr") + "%", text(row, R.id.invest_apr));
		// The ticker line must contain 会员 followed by the first loan's userName.
		assertTrue(text(main, R.id.ad_invest1).contains("会员" + loan.get("userName")));

		AutoLoopViewPager loop = (AutoLoopViewPager) main.findViewById(R.id.autoLoop);
		// Bitmap.sameAs also compares the pixel config. Decoding the served file as RGB_565 makes
		// it match the bitmap the banner holds; a default ARGB_8888 decode would never compare
		// equal.
		BitmapFactory.Options rgb565 = new BitmapFactory.Options();
		rgb565.inPreferredConfig = Bitmap.Config.RGB_565; // as ImageManager's banner options decode
		Bitmap served = BitmapFactory.decodeStream(
				new URL(DataHandler.DOMAIN + server.ads.get(0).get("image_filename")).openStream(), null, rgb565);
		ImageView first = (ImageView) loop.getChildAt(0).findViewById(R.id.mage);
		// The image loads asynchronously, so the test waits until the ImageView holds a bitmap
		// with the same pixels as the served file.
		waitFor(() -> first.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) first.getDrawable()).getBitmap().sameAs(served));
		// Loading the banner image must not scroll the page container, which is the parent of
		// mian_layout, away from the top.
		assertEquals(0, ((View) main.findViewById(R.id.mian_layout).getParent()).getScrollY());
		// The indicator's current page is a private field, so it is read through reflection and
		// checked against the pager on every step.
		Field current = CirclePageIndicator.class.getDeclaredField("current");
		current.setAccessible(true);
		// Each 3000 ms step moves the loop one page, 0→1→2, and then wraps back to 0. The
		// indicator must follow on every step.
		for (int page : new int[] { 1, 2, 0 }) {
			pass(3000);
			assertEquals(page, loop.getCurrentItem());
			assertEquals(page, current.get(main.findViewById(R.id.indy)));
		}
		// By this point the ticker has moved on to the second loan's userName.
		assertTrue(text(main, R.id.ad_invest1).contains("会员" + server.loans.get(1).get("userName")));

		View icon = main.findViewById(R.id.top_right_icon3);
		// The title is changed before the click, so the refresh request returns it.
		server.loans.get(0).put("title", "新标题");
		icon.performClick();
		// The icon animates while the refresh is pending. The animation is cleared by the time the
		// success toast (已更新至最新数据) shows.
		assertNotNull(icon.getAnimation());
		waitFor(() -> "已更新至最新数据".equals(toast()));
		assertNull(icon.getAnimation());
		// getView with a null convertView builds a fresh row from the adapter's current data, so
		// it shows the refreshed title.
		assertEquals("新标题", text(list.getAdapter().getView(0, null, list), R.id.invest_title));
	}

	@Test
	public void rowsOpenTheirDetailsUnlessUnderReviewAndBannersTheirPage() throws Exception {
		MainActivity2 main = startApp();
		ListView list = (ListView) main.findViewById(R.id.home_invest_lv);
		// Loan 2 has status 0. Tapping that row starts no activity.
		assertEquals(0, server.loans.get(2).get("status"));
		list.performItemClick(null, 2, 2);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Row 1 opens its details screen. The title there arrives asynchronously, so the test
		// waits for it before checking the status line.
		list.performItemClick(null, 1, 1);
		InvestDetailsActivity details = next(main, InvestDetailsActivity.class);
		waitFor(() -> text(details, R.id.invest_title).equals(server.loans.get(1).get("title")));
		assertEquals("状态：筹款中", text(details, R.id.detail_status));
		// The borrower entry opens MemberInfoActivity, whose list is expected to hold three rows.
		click(details, R.id.detail_borrower);
		MemberInfoActivity member = next(details, MemberInfoActivity.class);
		assertEquals(3, ((ListView) member.findViewById(R.id.list)).getAdapter().getCount());

		ViewGroup loop = (ViewGroup) main.findViewById(R.id.autoLoop);
		int opened = 0;
		// Every child of the loop is tapped. Only children that start an activity are counted.
		// Each started activity must be HomeWebActivity, with a url of DOMAIN + "/app/news?id=…".
		for (int i = 0; i < loop.getChildCount(); i++) {
			click(loop.getChildAt(i), R.id.mage);
			Intent web = shadowOf(main).getNextStartedActivity();
			if (web != null) {
				assertEquals(HomeWebActivity.class.getName(), web.getComponent().getClassName());
				assertTrue(web.getStringExtra("url").startsWith(DataHandler.DOMAIN + "/app/news?id="));
				opened++;
			}
		}
		// Exactly two of the loop's children must open a page.
		assertEquals(2, opened);
	}

	@Test
	public void anAnswerItCannotReadFailsTheRefreshWhichATapRetries() throws Exception {
		MainActivity2 main = startApp();
		View icon = main.findViewById(R.id.top_right_icon3);
		// This empties the userName of the first entry in server.invests, a list separate from
		// server.loans. With it empty, the refresh answer counts as a failure.
		server.invests.get(0).put("userName", "");
		icon.performClick();
		// A failed refresh shows no success toast, so the test waits for the icon's animation to
		// end instead.
		waitFor(() -> icon.getAnimation() == null);
		// On failure the load box shows 加载失败，点击重试 ("load failed, tap to retry").
		assertEquals("加载失败，点击重试", text(main, R.id.loadStatusBox));
		// With the value restored, a second tap on the icon succeeds and hides the load box.
		server.invests.get(0).put("userName", "zhang");
		icon.performClick();
		waitFor(() -> "已更新至最新数据".equals(toast()));
		assertEquals(View.GONE, main.findViewById(R.id.loadStatusBox).getVisibility());
	}

	@Test
	public void theTickerStopsWhenTheScreenIsDestroyed() throws Exception {
		// The activity is built directly so the controller stays available to drive pause, stop
		// and destroy.
		ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
		// The load box turning GONE marks the end of the first load.
		waitFor(() -> c.get().findViewById(R.id.loadStatusBox).getVisibility() == View.GONE);
		// The home fragment has tag "0". Its private mhandler keeps the ticker's pending messages
		// of what 1.
		Field ticker = HomeFragment.class.getDeclaredField("mhandler");
		ticker.setAccessible(true);
		Handler handler = (Handler) ticker.get(c.get().getSupportFragmentManager().findFragmentByTag("0"));
		assertTrue(handler.hasMessages(1));
		// Destroying the activity must remove every pending message of what 1, so the ticker
		// stops.
		c.pause().stop().destroy();
		assertFalse(handler.hasMessages(1));
	}

	@Test
	public void withoutNetworkTheLoadBoxFailsAndATapRetries() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is saved so it can be restored before the retry.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, setup shows the failure text at once. The content layout is made
		// INVISIBLE, not GONE.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
		View box = main.findViewById(R.id.loadStatusBox);
		assertEquals("加载失败，点击重试", text(main, R.id.loadStatusBox));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.mian_layout).getVisibility());
		// The network is restored before the tap. The retry then loads, hides the box and shows
		// the content.
		shadowOf(cm).setActiveNetworkInfo(network);
		box.performClick();
		waitFor(() -> box.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.mian_layout).getVisibility());
	}
}
