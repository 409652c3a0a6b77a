/*
 * Loan application form covering name, salutation, phone, car model, amount, a city chosen through
 * a province spinner, and a period built from a number plus a unit. Tapping the load status box
 * sends request "18" for provinces and cities. The hand handler fills both lists, and only then
 * wires province selection to filter the cities. Submit validates the fields in order and sends
 * request "167", whose reply handApply shows in a dialog.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CityAdapter;
import com.quanotix.adapter.CusSpinAdapter;
import com.quanotix.adapter.NameIdPairAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.City;
import com.quanotix.entity.NameId;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.LoadStatusBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowFragment extends BaseFragment2 implements OnClickListener,
		OnItemSelectedListener
{

	private Spinner spinProvince, spinCity, spinPeriod, spinUnit;
	/**
	 * Period choices, rebuilt whenever the unit changes; periodAdapter reads this same list.
	 */
	private  List<String>numbers;
	private CusSpinAdapter periodAdapter;

	/**
	 * allCityList holds every city from the server. cityList is the subset for the chosen province
	 * and is what cityAdapter shows.
	 */
	private List<City> allCityList, cityList;
	private List<NameId> provinceList;

	private EditText name, phone, car, finace;

	private CityAdapter cityAdapter;
	private NameIdPairAdapter provinceAdapter;
	private CusSpinAdapter unitAdapter;

	private RequestQueue requen;

	private LoadStatusBox loadBox;
	private RadioGroup salutation;

	private Handler hand = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 200)
			{
				JSONObject job = (JSONObject) msg.obj;
				try
				{
					// Both lists are cleared first, so a repeated load replaces the data instead
					// of appending to it.
					allCityList.clear();
					provinceList.clear();

					allCityList.addAll(JSON.parseArray(
							job.getJSONArray("citys").toString(), City.class));
					provinceList.addAll(JSON.parseArray(job
							.getJSONArray("provinces").toString(), NameId.class));

					// The province listener is attached only here, so city filtering starts once
					// both lists have data. An empty list on either side puts the box in its
					// failed state.
					if (allCityList.size() > 0 && provinceList.size() > 0)
					{
						spinProvince.setOnItemSelectedListener(BorrowFragment.this);

						provinceAdapter.notifyDataSetChanged();
						loadBox.success();
					} else
					{
						loadBox.failed();
					}
				} catch (JSONException e)
				{
					Toast.makeText(parent, "数据异常", Toast.LENGTH_SHORT).show();
					loadBox.failed();
					e.printStackTrace();
				}

			} else
			{
				loadBox.failed();
			}
		}
	};

	private Handler handApply = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 200)
			{
				// This default is kept when the reply cannot be parsed or has no "msg".
				String str = "借款发布成功";
				try
				{
					// the response body travels in msg.obj
					str = new JSONObject(String.valueOf(msg.obj)).getString("msg");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				UIManager.getCommonDialog(parent, str, null).show();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_loan, container, false);

		view.findViewById(R.id.submit).setOnClickListener(this);

		spinCity = (Spinner) view.findViewById(R.id.city);
		spinProvince = (Spinner) view.findViewById(R.id.province);
		spinUnit = (Spinner) view.findViewById(R.id.period_unit);

		name = (EditText) view.findViewById(R.id.name);

		phone = (EditText) view.findViewById(R.id.phone);

		car = (EditText) view.findViewById(R.id.car);

		finace = (EditText) view.findViewById(R.id.finace_number);

		spinPeriod = (Spinner) view.findViewById(R.id.period);

		salutation=(RadioGroup) view.findViewById(R.id.salutation);
		
		cityList = new ArrayList<City>();
		allCityList = new ArrayList<City>();
		cityAdapter = new CityAdapter(parent, cityList);
		spinCity.setAdapter(cityAdapter);

		provinceList = new ArrayList<NameId>();
		provinceAdapter = new NameIdPairAdapter(parent, provinceList);
		spinProvince.setAdapter(provinceAdapter);

		unitAdapter = new CusSpinAdapter(parent,
				R.array.time_field);
		spinUnit.setAdapter(unitAdapter);
		
		numbers=new ArrayList<String>();
		periodAdapter=new CusSpinAdapter(parent, numbers);
		spinPeriod.setAdapter(periodAdapter);
		
		spinUnit.setOnItemSelectedListener(this);

		view.findViewById(R.id.submit).setOnClickListener(this);

		loadBox = (LoadStatusBox) view.findViewById(R.id.loadStatusBox);
		loadBox.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		requen = Volley.newRequestQueue(parent);
		// Only shows the loading state. requestData is reached from onClick for any view other
		// than submit, which here is the load status box.
		loadBox.loading();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		requen.stop();
	}

	private void requestData()
	{
		Map<String, String> param = DataHandler.getNewParameters("18");
		DataHandler.sendListRequest(requen, param, parent, hand);
	}

	private void submitApplication()
	{
		Map<String, String> para = DataHandler.getNewParameters("167");
		String str = name.getText().toString();
		if (str.equals(""))
		{
			ToastManager.showShort(parent, "请填写您的姓名");
			name.requestFocus();
			return;
		} else
		{
			para.put("realityName", str);
		}

		// -1 means no button is checked. Otherwise the dama button maps to "1" and the other
		// choice to "0".
		if(salutation.getCheckedRadioButtonId()==-1){
			ToastManager.showShort(parent, "请选择您的性别");
			return;
		}
		para.put("salutation",
				salutation.getCheckedRadioButtonId() ==R.id.dama ? "1" : "0");

		str = phone.getText().toString();
		if (str.equals(""))
		{
			ToastManager.showShort(parent, "请输入手机号码");
			phone.requestFocus();
			return;
		} else if (!StringManager.isMobileNO(str))
		{
			ToastManager.showShort(parent, "请输入有效的11位手机号码");
			phone.requestFocus();
			return;
		} else
		{
			para.put("mobile", str);
		}

		str = car.getText().toString();
		if (str.equals(""))
		{
			ToastManager.showShort(parent, "请填写品牌车型");
			car.requestFocus();
			return;
		} else
		{
			para.put("car", str);
		}

		str = finace.getText().toString();
		if (str.equals(""))
		{
			ToastManager.showShort(parent, "请填写融资金额");
			finace.requestFocus();
			return;
		} else
		{
			para.put("money", str);
		}

		// A negative position means no city is selected, for example while cityList is still
		// empty.
		if (spinCity.getSelectedItemPosition() < 0)
		{
			ToastManager.showShort(parent, "请选择城市");
			return;
		}
		para.put("city",
				cityAdapter
						.getItem(spinCity.getSelectedItemPosition()).getName()
						+ "");

		// The period and unit texts are joined, e.g. "12" followed by the text of the selected
		// unit.
		para.put("loanPeriod", spinPeriod.getSelectedItem().toString()
				+ spinUnit.getSelectedItem().toString());
		
		BaseApplication ba = (BaseApplication) parent.getApplication();
		para.put("userId", ba.getUser_2().getId() + "");

		DataHandler.sendTrueRequest(requen, para, parent, handApply, true);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.submit)
		{
			submitApplication();
		} else
		{
			requestData();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Here parent is the AdapterView parameter, which shadows the field of that name. It tells
		// the unit spinner apart from the province spinner.
		if (parent == spinUnit)
		{
			numbers.clear();
			// Position 1 gives 12 choices and position 2 gives 30. Position 0 or any other gives
			// 5, always numbered from 1.
			int sum = 5;
			if (position == 1)
			{
				sum = 12;
			}else if (position == 2){
				sum=30;
			}
			for (int i = 1; i <= sum; i++)
			{
				numbers.add(i + "");
			}
			// Selection resets to the first entry because the old index may fall beyond the new
			// list, e.g. going from 30 choices down to 5.
			spinPeriod.setSelection(0);
			periodAdapter.notifyDataSetChanged();
		}else{
			cityList.clear();
			for (int i = 0; i < allCityList.size(); i++)
			{
				// The item id that the province adapter reports for the chosen row is matched
				// against each city's province_id.
				if (id == allCityList.get(i).getProvince_id())
				{
					cityList.add(allCityList.get(i));
				}
			}
			spinCity.setSelection(0);
			cityAdapter.notifyDataSetChanged();
		}	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
