/*
 * Changes either the login password or the trading password, depending on the "type" argument set
 * in getNewInstance. The code button checks the phone format and then asks ComAsk to send an SMS
 * code. On submit, requestCommit validates the fields in order, encrypts both passwords and sends
 * one request through the fragment's own Volley queue. That queue lives from onCreateView until
 * onDestroyView. A reply with error -1 closes the host activity with RESULT_OK.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPwFragment extends Fragment implements OnClickListener
{
	/**
	 * Host activity, captured in onAttach. It is the context for toasts, requests and the final
	 * setResult/finish.
	 */
	private FragmentActivity act;
	private RequestQueue requen;
	private EditText old, neww, newpass2;
	private EditText phone, code;
	private Button getcode, bnOK;

	/**
	 * The type travels in the arguments bundle and is read back in requestCommit, where only the
	 * exact string "login" selects the login password.
	 */
	public static AlterPwFragment getNewInstance(String type)
	{
		AlterPwFragment ff = new AlterPwFragment();
		Bundle bun = new Bundle();
		bun.putString("type", type);
		ff.setArguments(bun);
		return ff;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		act = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater
				.inflate(R.layout.fragment_alter_pw, container, false);
		getcode = (Button) v.findViewById(R.id.getcode);
		bnOK = (Button) v.findViewById(R.id.bn_ok);
		old = (EditText) v.findViewById(R.id.old_pw);
		neww = (EditText) v.findViewById(R.id.new_pw);
		newpass2 = (EditText) v.findViewById(R.id.new_pw_re);
		phone = (EditText) v.findViewById(R.id.phone);
		code = (EditText) v.findViewById(R.id.code);
		CheckBox cb = (CheckBox) v.findViewById(R.id.check_show_pw);

		getcode.setOnClickListener(this);
		bnOK.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked)
			{
				// Only the three password fields toggle; the phone and code fields keep their own
				// input types.
				if (isChecked)
				{
					old.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					neww.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newpass2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else
				{
					// The two constants occupy separate bits, so adding them equals OR-ing them: a
					// text field with masked characters.
					old.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							+ InputType.TYPE_CLASS_TEXT);
					neww.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							+ InputType.TYPE_CLASS_TEXT);
					newpass2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							+ InputType.TYPE_CLASS_TEXT);
				}
			}
		});

		// Each new view gets a fresh queue, paired with requen.stop() in onDestroyView.
		requen = Volley.newRequestQueue(act);
		return v;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.getcode:
			String str = phone.getText().toString();
			// An invalid number keeps focus on the field and sends no code request.
			if (!StringManager.isMobileNO(str))
			{
				phone.requestFocus();
				ToastManager.showShort(act, "请输入正确的手机号码");
				break;
			} else
			{
				ComAsk.getVerifyCode(str, act, getcode);
				break;
			}

		case R.id.bn_ok:
			requestCommit();
			break;

		default:
			break;
		}
	}
 
	private void requestCommit()
	{
		Bundle bun = getArguments();
		String str = bun.getString("type");
		// For example, "login" selects request code "105" with keys oldloginpwd/newloginpwd. Any
		// other type selects "104" with currentdealpwd/newdealpwd.
		boolean isLogin = str.equals("login");
		Map<String, String> mp = DataHandler
				.getNewParameters(isLogin ? "105" : "104");

		// Fields are checked top to bottom. The first empty or mismatched one shows a toast, takes
		// focus and returns before anything is sent.
		str = old.getText().toString();
		if (str.equals(""))
		{
			ToastManager.show(act, "请输入当前密码");
			old.requestFocus();
			return;
		} else
		{
			// Passwords are sent only in 3DES-encrypted form; the phone number and SMS code are
			// sent as typed.
			mp.put(isLogin ? "oldloginpwd" : "currentdealpwd",
					DataHandler.encrypt3DES(str));
		}
		str = neww.getText().toString();
		if (str.equals(""))
		{
			ToastManager.show(act, "请输入新密码");
			neww.requestFocus();
			return;
		} else if (!str.equals(newpass2.getText().toString()))
		{
			ToastManager.show(act, "两次输入的密码不一致");
			newpass2.requestFocus();
			return;
		} else
		{
			mp.put(isLogin ? "newloginpwd" : "newdealpwd",
					DataHandler.encrypt3DES(str));
		}
		str = phone.getText().toString();
		if (str.equals(""))
		{
			ToastManager.show(act, "请输入手机号码");
			phone.requestFocus();
			return;
		} else
		{
			mp.put("cellPhone", str);
		}
		str = code.getText().toString();
		if (str.equals(""))
		{
			ToastManager.show(act, "请输入短信验证码");
			code.requestFocus();
			return;
		} else
		{
			mp.put("randomCode", str);
		}
		mp.put("id", String.valueOf(ComAsk.getUser(act).getId()));

		Response.Listener<JSONObject> resq = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				try
				{
					// The server's "msg" is shown whatever the outcome. A missing "msg" or "error"
					// key only prints the stack trace.
					ToastManager.showShort(act, response.getString("msg"));
					// An error of -1 counts as success: the activity reports RESULT_OK to its
					// caller and closes.
					if (response.getInt("error") == -1)
					{
						act.setResult(Activity.RESULT_OK);
						act.finish();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl(mp), resq, act);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		requen.stop();
	}
}
