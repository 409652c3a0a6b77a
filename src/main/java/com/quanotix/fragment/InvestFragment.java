/*
 * Shows a paged, searchable, sortable list of investment entries fetched with Volley, and wires
 * the search box, five header tabs and a right-side filter menu into the request parameters. A
 * change of keyword, tab or filter leads to a pull-down refresh, which builds the query from the
 * shared paraMap in setRequest and asks for page 1. Pulling up asks for the next page. Each
 * response is parsed into newlistInvest and copied into listInvest, the list the adapter shows.
 * paraMap, the lists and the adapter are created in findViews and the request queue in init, so
 * both must have run before any request; the first successful refresh also builds the filter menu.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.adapter.InvestAdapter;
import com.quanotix.compare.SortInvest;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Invest;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.view.SearchEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener {
	private String TAG = "InvestFragment";
	
	/**
	 * Inner list of the pull-to-refresh view; its row clicks open the detail screen.
	 */
	public ListView mInvestListView;
	public PullToRefreshListView mInvestPullRefresh;

	private SlidingMenu sm;
	SearchEditText top_search_edit;
	
	private  SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * The list handed to InvestAdapter in findViews; it is cleared and refilled rather than
	 * reassigned, so the adapter keeps seeing the same object.
	 */
	public List<Invest> listInvest;
	private List<Invest> listTemp;
	/**
	 * Accumulates every entry parsed since the last refresh, page after page; orderData copies it
	 * into listInvest.
	 */
	public List<Invest> newlistInvest;
	public InvestAdapter investAdapter;
	
	/**
	 * Selected header tab, 0 to 4; tab 0 has no sort direction, tabs 1 to 4 read their direction
	 * from orderState[tabIndex-1].
	 */
	private int tabIndex = 0;
	/**
	 * Last page merged into the list; it is reset to 1 on a non-empty refresh and raised only when
	 * a load-more response carries rows.
	 */
	private int currPage = 1;
	/**
	 * Set once the filter menu has been built from the first refresh's product list, so it is
	 * built only once.
	 */
	private boolean isSlidingInit = false;
    /**
     * Query parameters shared by every request; the search box, tabs and filter screen all write
     * into it, and setRequest adds keywords, order type and page.
     */
    private Map<String, String> paraMap;
    private RequestQueue requen;
    
    /**
     * Maps a sort direction to its arrow icon: true to the ascending drawable, false to the
     * descending one.
     */
    private Map<Boolean,Drawable> orderIcon; 
	/**
	 * [true,true,true,true] 升,true
     *       ,false,false	降,false
     */
    private boolean [] orderState;
    
	/**
	 * Header tab labels and their underline buttons; position i in both lists is tab index i.
	 */
	private ArrayList<TextView> tvList;
	private ArrayList<RadioButton> rbList;
    
	private LoadStatusBox loadbox;
	private View invest_mc;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_invest, container, false);
        invest_mc =view.findViewById(R.id.invest_mc);
        // Kept hidden until the first successful refresh makes it visible.
        invest_mc.setVisibility(View.INVISIBLE);
        loadbox = (LoadStatusBox)view.findViewById(R.id.loadStatusBox);
        // Tapping the status box after a failure retries page 1 through onClick.
        loadbox.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the loading state until a response calls success or failed.
        loadbox.loading();
    }

	@Override
	protected void findViews() {
		super.findViews();
		top_search_edit = ((SearchEditText)fa.findViewById(R.id.top_search_edit));
	     top_search_edit.setOnClearListener(new SearchEditText.ClearAction() {
					
            @Override
			public void onClear() {
				// Clearing the search only refetches when the list is already empty.
				if(listInvest.isEmpty()){
					if(listInvest.isEmpty())
						mInvestPullRefresh.doPullRefreshing(true, 0);
				}
			}
		});

	    top_search_edit.setOnKeyListener(new View.OnKeyListener() {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            // Enter reacts on key-up only, so a single press does not start two refreshes.
	            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP ){

	            	mInvestPullRefresh.doPullRefreshing(true, 500);
	            	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	            	if (imm.isActive()) {
		                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		            	
		            }
	            }
	            // Returning false lets the edit view handle the key as well.
	            return false;
	        }
	    });

	     top_search_edit.addTextChangedListener( new TextWatcher() {
	    	 @Override
	    	 public void onTextChanged(CharSequence arg0, int arg1, int arg2,
	    	   int arg3) {
	    	   // Every text change starts a new page-1 search with no delay.
	    	   mInvestPullRefresh.doPullRefreshing(true, 0);
	    	 }
	    	 
	    	 @Override
	    	 public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	    	}
	    	 
	    	 @Override
	    	 public void afterTextChanged(Editable arg0) {
	    	 }
	    	});
		// Default filter values; the filter screen later overwrites loanSchedule and loanType
		// along with apr, amount and endDate.
		paraMap = DataHandler.getNewParameters("10");
		paraMap.put("loanSchedule", "0");
		paraMap.put("loanType", "0");
		paraMap.put("minLevelStr", "-1");
		paraMap.put("maxLevelStr", "-1");
		mInvestPullRefresh = initPullRefresh(R.id.my_invest_prlv,this);
		mInvestListView = ((MainActivity2)fa).getListView(mInvestPullRefresh);
		listInvest = new ArrayList<Invest>();
		newlistInvest = new ArrayList<Invest>();
		listTemp = new ArrayList<Invest>();
		// The adapter gets listInvest, so listInvest must not be replaced later.
		investAdapter = new InvestAdapter(fa, listInvest,2);
		mInvestListView.setAdapter(investAdapter);
		mInvestListView.setOnItemClickListener(this);
	}
	
	@Override
	public void init() {
		requen = Volley.newRequestQueue(getActivity());
		
		// Keys are the orderState values, so a tab's current direction picks its icon directly.
		orderIcon = new HashMap<Boolean, Drawable>();
		orderIcon.put(true, getResources().getDrawable(R.drawable.order_asc));
		orderIcon.put(false, getResources().getDrawable(R.drawable.order_desc));
		
		// All four sortable tabs start in the true direction; a second click on the selected tab
		// flips it.
		orderState = new boolean[]{true,true,true,true};
		
		tvList = new ArrayList<TextView>();
		rbList = new ArrayList<RadioButton>();
		
		TextView top_invest1_tv = (TextView)fa.findViewById(R.id.top_invest1_tv);
		TextView top_invest2_tv = (TextView)fa.findViewById(R.id.top_invest2_tv);
		TextView top_invest3_tv = (TextView)fa.findViewById(R.id.top_invest3_tv);
		TextView top_invest4_tv = (TextView)fa.findViewById(R.id.top_invest4_tv);
		TextView top_invest5_tv = (TextView)fa.findViewById(R.id.top_invest5_tv);
		
		RadioButton top_invest1_line = (RadioButton)fa.findViewById(R.id.top_invest1_line);
		RadioButton top_invest2_line = (RadioButton)fa.findViewById(R.id.top_invest2_line);
		RadioButton top_invest3_line = (RadioButton)fa.findViewById(R.id.top_invest3_line);
		RadioButton top_invest4_line = (RadioButton)fa.findViewById(R.id.top_invest4_line);
		RadioButton top_invest5_line = (RadioButton)fa.findViewById(R.id.top_invest5_line);
		
		// Added in tab order so tvList and rbList indexes match the index chosen in onClick.
		tvList.add(top_invest1_tv);
		tvList.add(top_invest2_tv);
		tvList.add(top_invest3_tv);
		tvList.add(top_invest4_tv);
		tvList.add(top_invest5_tv);
		
		rbList.add(top_invest1_line);
		rbList.add(top_invest2_line);
		rbList.add(top_invest3_line);
		rbList.add(top_invest4_line);
		rbList.add(top_invest5_line);
		
		top_invest1_tv.setOnClickListener(this);
		top_invest2_tv.setOnClickListener(this);
		top_invest3_tv.setOnClickListener(this);
		top_invest4_tv.setOnClickListener(this);
		top_invest5_tv.setOnClickListener(this);
		
		top_invest1_tv.setText(R.string.top_tab_default);
		top_invest2_tv.setText(R.string.top_tab_money);
		top_invest3_tv.setText(R.string.top_tab_rate);
		top_invest4_tv.setText(R.string.top_tab_schedule);
		top_invest5_tv.setText(R.string.top_tab_repayment);
		((MainActivity2)fa).changeNavText(tvList, 0);
		super.init();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		 setRequest(1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		 // Asks for the page after the last merged one; currPage itself only grows once that page
		 // arrives with rows.
		 setRequest(currPage+1, loadMoreListen);
	}
	/**
	 * The currPage parameter shadows the field and is only sent as the page number; the field is
	 * not changed here.
	 */
	private void setRequest(int currPage,Response.Listener<JSONObject> listener){
		 if(!TextUtils.isEmpty(top_search_edit.getText())){
			 paraMap.put("keywords", top_search_edit.getText().toString());
		 }else{
			 // An empty box removes the key so earlier keywords are not sent again.
			 paraMap.remove("keywords");
		 }
		 
		 // each sortable tab has two order types; the odd one is used while its order state is true
		 int order = tabIndex*2;
		 // Worked example: tabIndex 2 gives 4; if orderState[1] is true it becomes 3, otherwise it
		 // stays 4. Tab 0 always sends 0.
		 if(order!=0)
			 if(orderState[tabIndex-1])
				 order = order-1;
		 paraMap.put("orderType", String.valueOf(order));
		 paraMap.put("currPage", String.valueOf(currPage));
		 JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
	             listener, errListen);
		 // The answer arrives later on refreshListen or loadMoreListen, or on errListen on
		 // failure.
		 requen.add(request);
	}

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {           
        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG, jobj.toString());
            // The pull-down indicator is closed first, whatever the error code says.
            mInvestPullRefresh.onPullDownRefreshComplete();
        	if (JSONManager.getError(jobj) == -1) {
        		loadbox.success();
        		invest_mc.setVisibility(View.VISIBLE);
        		// A fresh first page allows load-more again after an earlier end of data.
        		mInvestPullRefresh.setHasMoreData(true);
	 			try {
	 				int len = jobj.getJSONArray("list").length();
	 				if(len>0){
	 					listInvest.clear();
	 					newlistInvest.clear();
	 					Invest pj = null;
		     			for (int i = 0; i < len; i++) {
		     				pj = JSON.parseObject(jobj.getJSONArray("list").get(i).toString(),Invest.class);
		     				// Each entry's order is its position in the response, 0 to len-1.
		     				pj.setOrder(i);
		     				newlistInvest.add(pj);
		     			}
		     			// Paging restarts here, so the next pull-up asks for page 2.
		     			currPage = 1;
		     			
		     			orderData();
			     		
			     		investAdapter.notifyDataSetChanged();
						mInvestPullRefresh.setLastUpdatedLabel(mDateFormat.format(new Date())); 
	 				}else{
	 					// An empty answer (for example a search with no hits) empties the shown
	 					// list.
	 					listInvest.clear();
	 					newlistInvest.clear();
	 					investAdapter.notifyDataSetChanged();
	 				}
	 				if(!isSlidingInit){
	 					// The product names are joined with commas, e.g. ["a","b"] is stored as
	 					// "a,b", for the filter screen to read from shared preferences.
	 					JSONArray loanTypes = jobj.getJSONArray("products");
	 					if(loanTypes.length()!=0){
		 					StringBuilder sb = new StringBuilder();
		 					for(int i=0;i<loanTypes.length();i++){
		 						sb.append(loanTypes.getString(i)).append(",");
		 					}
		 					// Drops the trailing comma; the length check above keeps the builder
		 					// from being empty here.
		 					sb.deleteCharAt(sb.length()-1);
		 					fa.getSharedPreferences(ConstantManager.SLIDING_FILTER,Context.MODE_PRIVATE).edit().putString(ConstantManager.LOAN_TYPE, sb.toString()).apply();
		 					initSlidScreen();
	 					}else{
	 						ToastManager.showShort(fa, "数据异常");
	 					}
	 				}
 				} catch (JSONException e) {
					e.printStackTrace();
				}  
                Log.i(TAG, "handleMessage:"+newlistInvest.size());
            }
        }
    };

    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {           
        @Override
		public void onResponse(JSONObject response) {
			L.v(response.toString());
			// The pull-up indicator is closed first, whatever the response says.
			mInvestPullRefresh.onPullUpRefreshComplete(); 
			try {
				if (response.getInt("error") == -1) {
					if(response.getInt("totalNum")>0){
						JSONArray jary = response.getJSONArray("list");
						if(jary.length()!=0 ){
							Invest pj = null;
							final int size = newlistInvest.size();
							// The page counter is raised only when the page actually has rows.
							currPage++;
							for (int i = 0; i < jary.length(); i++) {
								pj = JSON.parseObject(jary.getJSONObject(i).toString(), Invest.class);
								// Order continues from the existing entries: with 10 loaded, the
								// new rows get 10, 11 and so on.
								pj.setOrder(size+i);
								newlistInvest.add(pj);			
							}
							orderData();
							investAdapter.notifyDataSetChanged();
						}else{
							// An empty page ends paging until the next successful refresh turns it
							// back on.
							mInvestPullRefresh.setHasMoreData(false);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    };
	
    /**
     * Shared by both load directions, so it closes both indicators.
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
            // Switches the status box to its failed state, from which a tap retries.
            loadbox.failed();
            mInvestPullRefresh.onPullDownRefreshComplete();
            mInvestPullRefresh.onPullUpRefreshComplete();  
        	L.e("getMessage: " + error.getMessage() + "\r\n" + "getCause "
        			+ error.getCause());
        }
    };

	@Override
	public void onResume() {
		super.onResume();
		if(DataHandler.update){
			// The flag is cleared before the request so only one refresh runs per set flag.
			DataHandler.update = false;
			setRequest(1, refreshListen);
		}
		SlidingActivity sa = (SlidingActivity) fa;
		sm = sa.getSlidingMenu();
		// When the side menu closes, the filter screen's criteria are copied into paraMap without
		// a new request; they apply to the next one.
		sm.setOnClosedListener(new SlidingMenu.OnClosedListener(){
			@Override
			public void onClosed() {
				ScreendateFragment screen = (ScreendateFragment)getFragmentManager().findFragmentByTag("screen");
				if(screen!=null){
					String [] checks = screen.getScreenCriteria();
					// A null array leaves the previous filter values in place.
					if(checks!=null){
						paraMap.put("apr", checks[0]);
						paraMap.put("amount", checks[1]);
						paraMap.put("loanSchedule", checks[2]);
						paraMap.put("loanType", checks[3]);
						paraMap.put("endDate", checks[4]);
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Log.i(TAG, ">>>>"+view.getId()+">>"+parent.getId()+"<<"+R.id.loan_index_tv);
		Map<String,Object> map = new HashMap<String,Object>();
			// The row id is used as the position in listInvest.
			map.put("borrowId",listInvest.get((int)id).getId());
			UIManager.switcher(fa, InvestDetailsActivity.class,map);	
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.loadStatusBox)
			setRequest(1, refreshListen);
		else{
			// Tab 0 has no arrow, so only a sortable previous tab gets its icon reset to neutral.
			if(tabIndex>0)
				tvList.get(tabIndex).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_non, 0);
			int index = -1;
			switch (v.getId()) {
			case R.id.top_invest1_tv:
				index = 0;
				break;
			case R.id.top_invest2_tv:
				index = 1;
				break;
			case R.id.top_invest3_tv:
				index = 2;
				break;
			case R.id.top_invest4_tv:
				index = 3;
				break;
			case R.id.top_invest5_tv:
				index = 4;
				break;
			}
			// Only sortable tabs (1 to 4) show an arrow; clicking the tab that is already selected
			// flips its direction before the icon is drawn.
			if(index>0){
				if(tabIndex==index)
					orderState[index-1] = !orderState[index-1];
				tvList.get(index).setCompoundDrawablesWithIntrinsicBounds(null, null, orderIcon.get(orderState[index-1]), null);
			}
			// Views other than the five tabs change nothing.
			if(index==-1)
				return;
			else{
				// A tab click reloads from page 1 so the server applies the new order type.
				mInvestPullRefresh.doPullRefreshing(true, 0);
				tabIndex = index;
				((MainActivity2)fa).changeNavText(tvList, index);
				(rbList.get(index)).setChecked(true);
			}
		}
	}

	/**
	 * Lists are shown in server order; refills the adapter's list from the accumulated entries.
	 */
	private void orderData(){
		listInvest.clear();
		listInvest.addAll(newlistInvest);
	}

	/**
	 * Sorts the shown list in place with the comparator for tab x; a sortable tab whose orderState
	 * is false uses the reversed comparator, tab 0 always the plain one.
	 */
	private void sort(int x){
		if(!listInvest.isEmpty()){
			if(x>0&&!orderState[x-1])
				Collections.sort(listInvest, Collections.reverseOrder(SortInvest.getComp(x)));
			else
				Collections.sort(listInvest, SortInvest.getComp(x));
		}
	}
	
	/**
	 * Keeps only hot entries from newlistInvest in listInvest, saving the previous contents in
	 * listTemp.
	 */
	private void pickTalent(){
		LinkedList<Invest> talentDebt =  new LinkedList<Invest>();
		if(!newlistInvest.isEmpty()){
			if(!talentDebt.isEmpty())
				talentDebt.clear();
			for(Iterator<Invest> it = newlistInvest.iterator();it.hasNext();){
				Invest dr = it.next();
				if(dr.getIs_hot())
					talentDebt.add(dr);
			}
		}
		if(!listTemp.isEmpty())
			listTemp.clear();
		listTemp.addAll(listInvest);
		listInvest.clear();
		listInvest.addAll(talentDebt);
	}

	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On being shown again, the right menu is enabled only once the filter screen exists;
		// until then only the left menu works.
		if(!hidden){
			SlidingActivity sa = (SlidingActivity) fa;
			if(isSlidingInit){
				showSlidingScreenFragment();
				sa.getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
			}else
				sa.getSlidingMenu().setMode(SlidingMenu.LEFT);
		}
	}
	
    /**
     * Builds the right-side filter menu: creates the secondary menu once, shows the filter
     * fragment, makes the top right icon toggle the menu, and enables both sides.
     */
    private void initSlidScreen() {
    	SlidingActivity sa = (SlidingActivity) fa;
		sm = sa.getSlidingMenu();
		if(sm.getSecondaryMenu()==null)
		{    
			sm.setSecondaryMenu(R.layout.fragment_container);
		}
		showSlidingScreenFragment();
		
		fa.findViewById(R.id.top_right_icon).setOnClickListener(new View.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(View v) {
	    		if(!sm.isSecondaryMenuShowing())
	    			sm.showSecondaryMenu();
	    		else{
	    			sm.showContent();
	    		}
	    	}
	    });
     
    	sa.getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
    	isSlidingInit = true;
	}
	
	/**
	 * Hides the fragment tagged TransitionScreen and shows the filter screen, creating it on first
	 * use under the tag screen that onResume looks up.
	 */
	private void showSlidingScreenFragment(){
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		Fragment ft = getFragmentManager().findFragmentByTag("TransitionScreen");
		if(ft!=null)
			trans.hide(ft);
		Fragment sf = getFragmentManager().findFragmentByTag("screen");
		if(sf==null){
			ScreendateFragment screen = new ScreendateFragment();
			// Applying a filter copies its five criteria into paraMap and refreshes from page 1
			// after 500 ms.
			screen.setOnScreentListener(new ScreenFragment.ScreenListener(){
				@Override
				public void onScreen(String[] checks) {
					paraMap.put("apr", checks[0]);
					paraMap.put("amount", checks[1]);
					paraMap.put("loanSchedule", checks[2]);
					paraMap.put("loanType", checks[3]);
					paraMap.put("endDate", checks[4]);
					mInvestPullRefresh.doPullRefreshing(true, 500);
				}
			});
			trans.add(R.id.sliding_view, screen, "screen");
		}else{
			trans.show(sf);
		}
		// The first list answer can arrive after the activity has saved its state.
		trans.commitAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue so its requests are no longer dispatched after the views are gone.
		requen.stop();
	}
}
