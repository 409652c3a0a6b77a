/*
 * Shows the user's collections on two ViewPager pages, page 0 keyed by bidId and page 1 by
 * attentionDebtId, kept in step with a two-button radio group. Swiping checks the matching button
 * through ids, and checking a button moves the pager and renames the search column. The search
 * button hands the current page to the adapter, which was given the search EditText. A long press
 * opens a one-item delete menu that sends a cancel request for the pressed item and then, through
 * a Handler, removes its row from the adapter.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CollePageAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;

import java.util.Map;

public class MyCollectionlActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private RadioGroup group;
	/**
	 * Maps page index to radio button: page 0 to rb_left, page 1 to rb_right.
	 */
	private int[] ids;
	private EditText edit;
	private ViewPager vp;
	private CollePageAdapter pagerAdp;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		TitleManager.showTitle(this, null,
				R.string.mycollection, true, 0,
				R.string.tv_back, 0);
		ids = new int[] { R.id.rb_left, R.id.rb_right };
		requen = Volley.newRequestQueue(this);
		title = (TextView) findViewById(R.id.search_title);
		findViewById(R.id.bn_search).setOnClickListener(this);
		group = (RadioGroup) findViewById(R.id.rbutton);
		group.setOnCheckedChangeListener(this);
		edit = (EditText) findViewById(R.id.et_search);
		pagerAdp = new CollePageAdapter(this, edit);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(pagerAdp);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(1, 1, 1, "删除");
	}

	private RequestQueue requen;

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// info.id is sent as the collected item's id, and info.position is the row removed once
		// the request answers.
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Map<String, String> mp = DataHandler.getNewParameters("153");
		BaseApplication ba = (BaseApplication) getApplication();mp.put("userId", String.valueOf(ba.getUser_2().getId()));
		// Page 0 sends interface 153 with bidId; page 1 sets OPT to 154 and sends attentionDebtId;
		// both carry the logged-in user's id.
		if (vp.getCurrentItem() == 0) {
			mp.put("bidId", String.valueOf(info.id));
		} else {
			mp.put("OPT", "154");
			mp.put("attentionDebtId",String.valueOf(info.id));
		}
		L.d(DataHandler.getBuildUrl(mp));
		// The handler reads the current page when its message arrives and asks the adapter to drop
		// row info.position from that page.
		DataHandler.sendTrueRequest(requen, mp, this, new Handler() {
			   @Override
			   public void handleMessage(Message msg) {
					pagerAdp.cancelColle(vp.getCurrentItem(), info.position);
				}
		}, true);
		return super.onContextItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		L.d("*** test PageSelected " + arg0);
		// Checking the button fires onCheckedChanged, which calls setCurrentItem on the page that
		// is already current, so no further selection fires and the round trip ends.
		group.check(ids[arg0]);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		L.d("*** test onCheckedChanged " + checkedId);
		switch (checkedId) {
		case R.id.rb_left:
			vp.setCurrentItem(0, true);
			title.setText("借款标题");
			break;
		case R.id.rb_right:
			vp.setCurrentItem(1, true);
			title.setText("债权标题");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		edit.getText().toString().trim();
		// The adapter holds the EditText passed in onCreate and searches only the page now shown.
		pagerAdp.search(vp.getCurrentItem());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue made in onCreate, which also carries the delete requests.
		requen.stop();
	}
}
