/*
 * Turns the password-change layout into a generic form for the account security screens. A
 * subclass calls showForm from onCreate with a title, a request code and, for each of the five
 * boxes in FIELDS order, a parameter key or null. That call stores opt and keys, which onClick
 * reads later. Submitting checks each shown box, builds the request, encrypts password-type boxes
 * and adds the user id. On success it shows the server message and finishes with RESULT_OK.
 */
package com.quanotix.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.quanotix.engine.ComAsk;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 账户安全的表单（邮箱、手机、密保、找回交易密码）：使用修改密码的输入框，只显示需要的几项。
 * 提交成功后返回RESULT_OK
 */
public abstract class SecurityFormActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Box order that every keys and hints array follows; both arrays are indexed up to position 4.
	 */
	private static final int[] FIELDS = { R.id.old_pw, R.id.new_pw,
			R.id.new_pw_re, R.id.phone, R.id.code };
	private String opt;
	private String[] keys;

	/**
	 * @param keys
	 *            各输入框（FIELDS的顺序）在请求中的参数名，null为不显示
	 * @param hints
	 *            改为普通文字输入时的提示，null为沿用布局
	 */
	protected void showForm(int title, String opt, String[] keys,
			String[] hints) {
		setContentView(R.layout.activity_alter_pw);
		View.inflate(this, R.layout.fragment_alter_pw,
				(ViewGroup) findViewById(R.id.alter_container));
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
		this.opt = opt;
		this.keys = keys;
		for (int i = 0; i < FIELDS.length; i++) {
			EditText et = (EditText) findViewById(FIELDS[i]);
			et.setVisibility(keys[i] == null ? View.GONE : View.VISIBLE);
			if (hints[i] != null) {
				et.setHint(hints[i]);
				// Plain-text input also means the value is sent unencrypted on submit, since
				// onClick encrypts only boxes whose input type is text-password.
				et.setInputType(InputType.TYPE_CLASS_TEXT);
			}
		}
		findViewById(R.id.check_show_pw).setVisibility(View.GONE);
		// The get-code button follows the phone box: it is shown only when position 3 has a key.
		findViewById(R.id.getcode).setVisibility(
				keys[3] == null ? View.GONE : View.VISIBLE);
		findViewById(R.id.getcode).setOnClickListener(this);
		findViewById(R.id.bn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.getcode) {
			String phone = text(R.id.phone);
			if (StringManager.isMobileNO(phone)) {
				ComAsk.getVerifyCode(phone, this, (Button) v);
			} else {
				ToastManager.showShort(this, "请输入正确的手机号码");
			}
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters(opt);
		for (int i = 0; i < FIELDS.length; i++) {
			EditText et = (EditText) findViewById(FIELDS[i]);
			String str = et.getText().toString();
			// Hidden boxes are skipped. A blank shown box stops the submit and toasts its hint,
			// for example the hint passed through hints for the answer box.
			if (keys[i] == null) {
				continue;
			} else if (str.equals("")) {
				ToastManager.showShort(this, "请输入" + et.getHint());
				et.requestFocus();
				return;
			} else if (FIELDS[i] == R.id.new_pw_re
					&& !str.equals(text(R.id.new_pw))) {
				ToastManager.showShort(this, "两次输入的密码不一致");
				et.requestFocus();
				return;
			}
			// 密码加密后提交
			mp.put(keys[i], et.getInputType() == (InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD) ? DataHandler
					.encrypt3DES(str) : str);
		}
		mp.put("userId", ComAsk.getUser(this).getId());
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						ToastManager.showShort(SecurityFormActivity.this,
								((JSONObject) msg.obj).optString("msg"));
						setResult(RESULT_OK);
						finish();
					}
				}, true);
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}
}
