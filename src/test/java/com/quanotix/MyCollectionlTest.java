/*
 * A Robolectric test covers the collection screen: a two-page ViewPager of collected loans and
 * followed debts, driven by a pair of radio buttons, with a shared search field and long-press
 * deletion. The results are checked against the lists the test server keeps for user "1".
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bct.yicheshudai.R;
import com.quanotix.activity.MyCollectionlActivity;

import java.util.Arrays;

import org.junit.Test;

public class MyCollectionlTest extends AppTest {

	/**
	 * The page is set without smooth scrolling, and the 100 ms pause lets layout run. ViewPager's
	 * child order need not follow page order, so the child whose left edge sits at page × width is
	 * the one shown.
	 */
	private static ListView page(MyCollectionlActivity act, int page) {
		ViewPager pager = (ViewPager) act.findViewById(R.id.pager);
		pager.setCurrentItem(page, false);
		pass(100);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
				return (ListView) pager.getChildAt(i);
			}
		}
		// A page that has not been laid out at its offset fails the test.
		throw new AssertionError("page " + page + " not shown");
	}

	/** A long press on a row and 删除 in its context menu. */
	private static void delete(ListView list, int position) {
		// This opens the row's context menu. Its first item must be 删除 ("delete"), and that item
		// is clicked.
		list.showContextMenuForChild(list.getChildAt(position));
		AlertDialog menu = (AlertDialog) dialog();
		assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
	}

	@Test
	public void pagesFollowTheButtonsSearchAndDeleteRows() throws Exception {
		MyCollectionlActivity act = fromMenu(R.id.center_collection, MyCollectionlActivity.class);
		ListView loans = page(act, 0);
		waitFor(() -> loans.getCount() == 3);
		// The right button moves the pager to page 1 and relabels the search title. Moving the
		// pager back re-checks the left button.
		click(act, R.id.rb_right);
		assertEquals(1, ((ViewPager) act.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("债权标题", text(act, R.id.search_title));
		ListView debts = page(act, 1);
		waitFor(() -> debts.getCount() == 2);
		page(act, 0);
		assertEquals(R.id.rb_left, ((RadioGroup) act.findViewById(R.id.rbutton)).getCheckedRadioButtonId());

		// A title search on the loan page leaves one row, with id 2. An empty search restores all
		// three rows.
		type(act, R.id.et_search, "雅阁");
		click(act, R.id.bn_search);
		waitFor(() -> loans.getCount() == 1);
		assertEquals(2L, loans.getItemIdAtPosition(0));
		type(act, R.id.et_search, "");
		click(act, R.id.bn_search);
		waitFor(() -> loans.getCount() == 3);

		// Deleting loan row 1 must leave [2, 8] in the server's collectedLoans. Deleting debt row
		// 0 must leave [3] in followedDebts.
		delete(loans, 1);
		waitFor(() -> loans.getCount() == 2);
		assertEquals(Arrays.asList(2, 8), server.users.get("1").collectedLoans);
		page(act, 1);
		delete(debts, 0);
		waitFor(() -> debts.getCount() == 1);
		assertEquals(Arrays.asList(3), server.users.get("1").followedDebts);
		// The search field is still empty here, so searching on the debt page just reloads it: one
		// row, id 3. The loan page keeps its two rows.
		click(act, R.id.bn_search);
		waitFor(() -> debts.getCount() == 1 && debts.getItemIdAtPosition(0) == 3L);
		assertEquals(2, loans.getCount());
	}
}
