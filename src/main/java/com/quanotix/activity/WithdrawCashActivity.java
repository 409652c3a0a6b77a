/*
 * Runs both the withdrawal and the recharge form, chosen by the KEY_IS_RECHANGE extra read in
 * onCreate. On creation it builds the views, creates a Volley queue and requests account data with
 * code "145". initalHand then fills the balances, the card spinner and the withdrawal limit, and
 * may prompt for card binding or account opening. Submitting validates the amount and hands a
 * "144" request to PayManager.sendProcessToPay. When a payment comes back as PayManager.PROCESSED,
 * the data is reloaded and a user refresh is broadcast.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bct.yicheshudai.R;
import com.nostra13.universalimageloader.utils.L;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CardSpinnerAdp;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.ConstantManager;
import com.quanotix.manager.PayManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.T;
import com.quanotix.utils.VUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现充值界面
 */
public class WithdrawCashActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * The only input read by doCommit; its text is sent as "amount".
     */
    private EditText amount;
    private Button button;
    /**
     * Position 0 always holds the "请选择" placeholder, both initially and after every reload.
     */
    private CardSpinnerAdp adp;
    // 在线充值标示
    private boolean isReChange;
    /**
     * Created in onCreate and shared by initInfo, doCommit and the bind-card dialog; stopped in
     * onDestroy.
     */
    private RequestQueue requen;
    /**
     * Upper bound for a withdrawal, set only outside recharge mode from "withdrawalAmount". It
     * stays 0 until the response arrives, so any positive amount is refused before then.
     */
    double withDrawals;
    /**
     * Receives the response to initInfo's "145" request. msg.what carries an error code and
     * msg.obj the JSON. Error codes only add a dialog, and the fields below are still filled in
     * the same pass.
     */
    private Handler initalHand = new Handler() {
        public void handleMessage(Message m) {
            JSONObject job = (JSONObject) m.obj;
            L.e("WithdrawCashActivity.initalHand.new Handler() {...}", "handleMessage()"
                            + " " + job);

            try {
                System.out.println("msg.what=" + m.what + " ,obj = " + m.obj);

                TextView total = (TextView) findViewById(R.id.totalAmount);
                TextView rest = (TextView) findViewById(R.id.restAmount);
                TextView maxAmount = (TextView) findViewById(R.id.available_amount);

                // 没有绑定银行卡的处理
                if (m.what == PayManager.ERROR_BANDCARD) {
                    // Declining to bind a card closes the screen, because it cannot proceed
                    // without one.
                    View.OnClickListener cancelListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    };
                    // Confirming starts the bind-card flow through PayManager with request code
                    // "172".
                    View.OnClickListener confirmListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The user id is sent under both "userId" and "user_id", like every
                            // request in this class.
                            Map<String, String> param = DataHandler
                                    .getNewParameters("172");
                            param.put("userId", BaseApplication.getInstance()
                                    .getUser_2().getId());
                            param.put("user_id", BaseApplication.getInstance()
                                    .getUser_2().getId());
                            PayManager
                                    .sendProcessToPay(WithdrawCashActivity.this,
                                            requen, param, "绑定银行卡", true);
                        }
                    };
                    // The server's "msg" text becomes the dialog body.
                    Dialog dialog = UIManager.getCommDialog(WithdrawCashActivity.this, null,
                            job.optString("msg"), cancelListener,
                            confirmListener);
                    dialog.show();

                }// 未开通第三方托管账户的处理
                else if (m.what == PayManager.ERROR_OPEN) {
                    // An account that is not opened gets PayManager's opening dialog; the field
                    // updates below still run.
                    PayManager.showOpenDialog(WithdrawCashActivity.this);
                }

                // Any missing key makes getDouble or getJSONArray throw, and the catch at the end
                // skips all later steps, including the spinner reload.
                if (isReChange) {
                    total.setText(T.parseDouble(job.getDouble("userBalance")));
                    rest.setText(T.parseDouble(job.getDouble("withdrawalAmount")));
                } else {
                    // Caches the withdrawable limit that doCommit checks against.
                    withDrawals = job.getDouble("withdrawalAmount");
                    total.setText(T.parseDouble(job.getDouble("userBalance")));
                    rest.setText(T.parseDouble(job.getDouble("withdrawalAmount")));
                    // The bczgtxje string is formatted with the amount and rendered as HTML, so it
                    // can carry markup such as emphasis.
                    maxAmount.setText(Html.fromHtml(String.format(
                            getString(R.string.bczgtxje), T
                                    .parseDouble(job
                                            .getDouble("withdrawalAmount")))));
                }
                // 重新加载时替换原有的银行卡
                adp.clear();
                // The placeholder is re-added after clear so position 0 stays the prompt.
                adp.add(new CreditCard("请选择"));
                // fastjson maps each element of "bankList" onto a CreditCard.
                adp.addAll(JSON.parseArray(
                        job.getJSONArray("bankList").toString(),
                        CreditCard.class));

                adp.notifyDataSetChanged();

                // The button is only ever enabled here, never disabled, so once a bound card is
                // reported it stays usable.
                if (job.getBoolean("isBindBankCard"))
                    button.setEnabled(true);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        };
    };

    /**
     * Shows a success toast, broadcasts ACTION_REFRESH_USER so other screens reload the user, and
     * closes.
     */
    private Handler comitHand = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            ToastManager.showShort(WithdrawCashActivity.this, "提现成功！");
            sendBroadcast(new Intent(ConstantManager.ACTION_REFRESH_USER));
            finish();
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_cash);
        // Must be read before the title, initView and initInfo, since all of them branch on it.
        isReChange = getIntent().getBooleanExtra(ConstantManager.KEY_IS_RECHANGE, false);
        L.d("isRechage = " + isReChange);
        // Only the withdrawal title gets the record entry in its right slot, which top_right_ll
        // opens.
        if (isReChange)
            TitleManager.showTitle(WithdrawCashActivity.this, null, R.string.recharge,
                    true, 0, R.string.tv_back, 0);
        else
            TitleManager.showTitle(WithdrawCashActivity.this, null,
                    R.string.withdraw_cash, true, 0,
                    R.string.tv_back, R.string.withraw_record);

        // Views and the adapter must exist before initInfo, because its handler writes into them.
        initView();
        // 初始化requen
        requen = Volley.newRequestQueue(this);
        initInfo();
    }

    /**
     * Recharge mode relabels the amount fields and hides the withdrawal limit, which initalHand
     * never fills in that mode.
     */
    @SuppressLint("NewApi")
    private void initView() {
        // 在线充值则标题变为充值
        if (isReChange) {
            ((TextView) findViewById(R.id.tv_txOrCj)).setText("充值金额");
            ((TextView) findViewById(R.id.title_usableAmount))
                    .setText("其中可用余额为");
            findViewById(R.id.available_amount).setVisibility(View.GONE);
        }
        amount = (EditText) findViewById(R.id.withdraw_amount);

        LinearLayout right = (LinearLayout) findViewById(R.id.top_right_ll);
        right.setOnClickListener(this);
        // Starts from an empty list; the placeholder is added next, before the spinner gets the
        // adapter.
        adp = new CardSpinnerAdp(this, new ArrayList<CreditCard>());
        // 默认提示项
        adp.add(new CreditCard("请选择"));
        Spinner cards = (Spinner) findViewById(R.id.card_spinner);
        cards.setAdapter(adp);
        cards.setOnItemSelectedListener(this);
        button = (Button) findViewById(R.id.withdraw_ok);

        button.setOnClickListener(this);

    }

    /**
     * Requests balances, the bank list and the binding state with code "145" for the current user.
     */
    private void initInfo() {
        Map<String, String> mp = DataHandler.getNewParameters("145");
        BaseApplication ba = BaseApplication.getInstance();
        mp.put("userId", ba.getUser_2().getId() + "");
        mp.put("user_id", ba.getUser_2().getId() + "");
        // The response is delivered to initalHand, which fills the form.
        DataHandler.sendPostRequest(requen, mp, this, initalHand, true, false);
    }

    /**
     * top_right_ll opens the withdrawal record screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_ok:
                doCommit();
            break;

            case R.id.top_right_ll:
                UIManager.switcher(WithdrawCashActivity.this,
                        WithdrawRecordActivity.class);
            break;

            default:
            break;
        }

    }

    /**
     * Two result paths: a binding result that enables the button, and a finished third-party
     * payment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("WithdrawCashActivity.onActivityResult()"
                + "resultCode =" + resultCode);

        // A successful 2056 result unlocks submission without waiting for a reload.
        if (requestCode == 2056 && resultCode == RESULT_OK) {
            button.setEnabled(true);
        }

        // PROCESSED is the code WebViewPayActivity returns once its result dialog is confirmed.
        // This screen passes RESULT_OK to its own caller, reloads the balances and broadcasts a
        // user refresh.
        if (requestCode == PayManager.THREE_PAY && resultCode == PayManager.PROCESSED) {
            setResult(RESULT_OK);
            initInfo();
            sendBroadcast(new Intent(ConstantManager.ACTION_REFRESH_USER));

        }

    }

    /**
     * Validates, then submits through PayManager. Only a withdrawal is checked against the cached
     * limit.
     */
    private void doCommit() {
        // "144" is the withdrawal request; recharge adds OPT "170" to the same parameters.
        Map<String, String> mp = DataHandler.getNewParameters("144");
        if (isReChange)
            mp.put("OPT", "170");


        mp.put("user_id", ((BaseApplication) getApplication()).getUser_2()
                .getId() + "");
        mp.put("userId", ((BaseApplication) getApplication()).getUser_2().getId()
                + "");
        EditText[] ets = { amount };
        String[] ss = { "提现金额", "交易密码" };
        if (isReChange)
            ss[0] = "充值金额";
        String[] par = { "amount" };
        for (int i = 0; i < ets.length; i++) {
            String str = ets[i].getText().toString();
            if (i == 1)
                str = DataHandler.encrypt3DES(str);
            // An empty amount moves focus to the field and stops, so nothing is sent.
            if (str.equals("")) {
                ets[i].requestFocus();
                ToastManager.showShort(this, "请输入" + ss[i]);
                return;
            }
            mp.put(par[i], str);
        }
        // Example: with withDrawals = 500.0, "600" is refused as too large, "abc" is refused as
        // not a number, and "300" passes.
        if (!isReChange) {
            double money;
            try {
                money = Double.valueOf(VUtil.vtostr(amount));
            } catch (NumberFormatException e) {
                ToastManager.showShort(WithdrawCashActivity.this, "请输入正确的提现金额");
                return;
            }
            if (money > withDrawals) {
                ToastManager.showShort(WithdrawCashActivity.this, "提现金额超出可提金额，请重新输入");
                return;
            }
        }
        // 给接口添加提现标志
        if (!isReChange) {
            // Only a withdrawal carries type "1".
            mp.put("type", "1");
        }
        // Stores the raw field text under "amount" again, the same value the loop already put.
        mp.put("amount", amount.getText().toString());
        // The label passed on is "充值" or "提现", matching the mode.
        PayManager.sendProcessToPay(WithdrawCashActivity.this, requen, mp, isReChange ? "充值"
                : "提现", false);

    }

    /**
     * Selection is not read; doCommit builds its request without the spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Stops the queue's dispatchers once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requen.stop();
    }
}
