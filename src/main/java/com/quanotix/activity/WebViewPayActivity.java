/*
 * Shows a payment page in a WebView and turns the page's embedded JSON into an activity result.
 * The activity loads the HTML passed in the "html" extra against DataHandler.DOMAIN. Each page
 * start shows a shared progress dialog and schedules a timeout on the handler, and each page
 * finish cancels it. When the page URL contains "/front/PaymentAction/", injected script hands the
 * page markup to InJavaScript.showResult. showResult either loads a follow-up form from
 * "htmlParam" or shows the message and, once confirmed, returns PayManager.PROCESSED with the JSON
 * to the caller. A timeout instead finishes with RESULT_OK and an "rs" extra.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bct.yicheshudai.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.PayManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.MSettings;
import com.quanotix.view.MyWebView;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该界面用来接收汇付传回的Form表单数据，由于汇付返回的只是一个Form表单（含POST提交的命令）， 并没有直接返回充值结果，
 * 所以要通过JavaScript的方式将其中以“{”开头, “}”结尾的json内容过滤出来，得到充值结果。 <br/>
 * 处理方式：
 * <ol>
 * <li>
 * 浏览器加载汇付充值接口返回的Form表单</li>
 * <li>
 * 表单内容执行POST命令，生成充值结果页面</li>
 * <li>
 * 1执行完成后充值结果页面生成后执行2、3，得到充值结果</li>
 * <li>
 * 执行本地JavaScript的showResult()函数，他的参数即2浏览器所加载的内容</li>
 * <li>
 * showResult()方法得到出现“{”和“}”的位置，并解析出充值结果的json</li>
 * <li>将解析出的充值结果显示在dialog中，并将所有结果（json字符串）通过setResult()传回给充值前的界面</li>
 * </ol>
 * 
 */
public class WebViewPayActivity extends BaseActivity implements
        MyWebView.OnScrollChangeListener {
    /**
     * Log tag shared by the page-start, page-finish and error log lines of the WebView client.
     */
    private static final String TAG = WebViewPayActivity.class.getSimpleName();

    /** 设置当WebView加载页面处理超时 */
    public static final long DISPOSE_TIME = 40000;

    /**
     * Looked up in findViews; init and setListener dereference it, so they depend on findViews
     * having run first.
     */
    private MyWebView mWebView;
    
    private Button mBackBtn;
    private TextView tvTitle;
    /**
     * Copied from the "type" extra; showResult compares it with PayManager.TYPE_REGISTER to decide
     * whether a success marks escrow as opened.
     */
    private String mType;
    /**
     * Created lazily on the first page start and reused for every later page, so there is only
     * ever one progress dialog per activity.
     */
    public ProgressDialog progressDialog;
    /**
     * Rewritten on every page start and read on the matching page finish, so it always reflects
     * the page most recently started.
     */
    public boolean isMyFront;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so its
     * messages run on the UI thread.
     */
    private MyHandler hd = new MyHandler();

    /**
     * Sets up the title bar with the pay title and a back label; the WebView work happens in init
     * and setListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views exist if the base class looks them up
        // during its own creation.
        setContentView(R.layout.act_pay_webview);
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(WebViewPayActivity.this, null,
                R.string.pay_title, true, 0, R.string.tv_back,
                0);
    }

    /**
     * Registers the "localObj" bridge and enables JavaScript. Both must happen before
     * loadDataSubmit, or the script injected in onPageFinished would find no object to call.
     */
    @Override
    protected void init() {
        // 加入一个JavaScript接口,此接口可以由Javascript文件直接调用
        // 可以由JavaScrip语句:window.接口名.方法名()直接的调用接口方法，其中，其中第一个参数即接口名此时为localObj
        mWebView.addJavascriptInterface(new InJavaScript(), "localObj");

        // Pages passed as strings without a charset are decoded as UTF-8, which keeps the Chinese
        // message text readable.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Asks for focus even in touch mode, so form inputs on the loaded page can take keyboard
        // input.
        mWebView.requestFocusFromTouch();

        // 得到Webview的全部设置
        WebSettings webSettings = mWebView.getSettings();
        // 设置JavaScript可用
        webSettings.setJavaScriptEnabled(true);
        // 设置不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    /**
     * The client is attached before loadDataSubmit, so the very first page already triggers the
     * progress dialog and the timeout.
     */
    @Override
    protected void setListener() {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setOnScrollChangeListener(this);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loading starts here rather than in init, because only now are the client callbacks in
        // place.
        loadDataSubmit();
    }

    /**
     * 读取网页的内容的方法
     */
    private void loadDataSubmit() {
        // The whole form arrives as a string in the intent; there is no URL for the first page.
        String html = getIntent().getStringExtra("html");
        mType = getIntent().getStringExtra("type");
        // Using DOMAIN as the base URL makes relative action and resource URLs in the form resolve
        // against the server.
        mWebView.loadDataWithBaseURL(DataHandler.DOMAIN, html, "text/html",
                "UTF-8", null);
    }

    /**
     * 查找界面中的控件
     */
    @Override
    protected void findViews() {
        super.findViews();
        tvTitle = (TextView) findViewById(R.id.title_tv);
        mBackBtn = (Button) findViewById(R.id.title_back_btn);
        mWebView = (MyWebView) findViewById(R.id.webView);

    }

    /**
     * webView滚动事件 (滑动WebView是隐藏返回键/显示返回键)
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        float f = mWebView.getContentHeight() * mWebView.getScale();
        float g = mWebView.getHeight() + mWebView.getScrollY();
        // t is the new vertical scroll offset. Example: at t = 61 the back button hides, and at t
        // = 60 or less it shows again.
        if (t > 60) {
            mBackBtn.setVisibility(View.GONE);
        } else {
            mBackBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 定义一个WebViewClient：用于WebView的相关事件监听
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Runs for every navigation, including each follow-up form. It posts one more TIME_OUT
         * each time, and onPageFinished removes all pending ones together.
         */
        @SuppressLint("JavascriptInterface")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            L.e(TAG,
                    "onPageStarted() url = --------@@@@@@@@@@@@@@@@@@@@@@@@@@@@@--------------"
                            + url);
            // The native title text is hidden while a payment page is on screen.
            tvTitle.setVisibility(View.GONE);
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(WebViewPayActivity.this);
                progressDialog.setTitle("汇付支付");
                progressDialog.setMessage("Loading...");
                progressDialog.setCanceledOnTouchOutside(false);
            }
            try {
                // Only pages under this path get the result-extracting script after they finish
                // loading.
                isMyFront = url.contains("/front/PaymentAction/");
                new URL(url).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is shown for every page, whether or not it was just created.
            progressDialog.show();
            // If no onPageFinished arrives within DISPOSE_TIME (40000 ms), TIME_OUT closes the
            // screen with a timeout result.
            hd.sendEmptyMessageDelayed(hd.TIME_OUT, DISPOSE_TIME);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.e(TAG,
                    "onPageFinished() url = ----------@@@@@@@@@@@@@@@@@@@@@@@@@@@@@--------------"
                            + url);
            System.out.println("title = " + view.getTitle());

            // The injected call passes the full innerHTML of the root element, and showResult then
            // cuts the JSON out of it.
            if (isMyFront) {
                // 说明：加载JavaScript脚本
                mWebView.loadUrl("javascript:window.localObj.showResult(document.getElementsByTagName('html')[0].innerHTML);");
            }

            // The dismiss is wrapped in try/catch, so an exception thrown while dismissing is only
            // printed.
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // 页面加载完成后取消超时及显示消息
            hd.removeMessages(hd.SHOW);
            // Cancels every TIME_OUT queued by earlier page starts, so a finished load never
            // triggers the timeout.
            hd.removeMessages(hd.TIME_OUT);

        }

        /**
         * Keeps every link and redirect inside this WebView, so the page-start and page-finish
         * handling above applies to them too.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 使用WebView加载显示URL
            view.loadUrl(url);
            // 由当前WebView自行处理该URL
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view,
                SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page whose certificate failed, so it never loads.
            handler.cancel(); // 证书无效时不继续加载
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            L.d(TAG, "onReceivedError() " + failingUrl);
            // Only hides the dialog; the timeout stays queued until a page finish removes it.
            progressDialog.dismiss();
        }
    }

    // JavaScript接口类，用来得到showResult()方法中传过来的 内容，该类 在addJavascriptInterface(Object
    // object,String name)中被使用;
    final class InJavaScript {

        /**
         * 过滤指定格式json
         * 
         * @param html
         */
        @JavascriptInterface
        public void showResult(String html) {

            // JavascriptInterface methods run on a WebView background thread, not the UI thread.
            // The JSON is taken from the first "{" to the last "}" inclusive: for
            // "<p>{"error":0}</p>" the result is {"error":0}. This relies on the markup holding
            // such a brace pair.
            L.e("HTML", html);
            // 过滤以“{”开头, “}”结尾的内容中结果数据
            final String result = html.substring(html.indexOf("{"),
                    html.lastIndexOf("}") + 1);

            L.e("HTML.result ", result
                    + "--------------------------------------");
            try {

                final JSONObject jo = new JSONObject(result);
                // An error of -1 with a non-null "htmlParam" means another form to submit. That
                // markup is posted to the UI thread and loaded like the first page, which can
                // repeat the cycle.
                if (jo.optInt("error") == -1 && !jo.isNull("htmlParam")) {
                    // 将htmlParam中的内容再次加载进去的数据
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadDataWithBaseURL(DataHandler.DOMAIN, jo.optString("htmlParam"),
                                    "text/html",
                                    "utf-8", null);

                        }
                    });
                } else {
                    // Every other outcome, whether another error code or -1 without htmlParam,
                    // ends the flow here with a message dialog.
                    Log.e("WebViewPayActivity.InJavaScript", "showResult()" + " @@@@@@@@@@" + jo.optString("msg"));
                    // The result is returned only when the dialog is confirmed. It carries msg,
                    // error and the whole JSON as "returnData" under PayManager.PROCESSED.
                    View.OnClickListener _listen = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent data = new Intent();
                            data.putExtra("msg", jo.optString("msg"));
                            data.putExtra("error", jo.optInt("error"));
                            data.putExtra("returnData", jo.toString());
                            setResult(PayManager.PROCESSED, data);
                            finish();
                        }
                    };
                    // getString throws JSONException if "msg" is absent. The catch below then
                    // swallows it, and no dialog is shown.
                    String msg = jo.getString("msg");
                    // A message containing "成功" in the register flow records IsOpenEscrow as true
                    // in MSettings.
                    if (msg.contains("成功") && mType.equals(PayManager.TYPE_REGISTER)) {
                        MSettings.setBoolean("IsOpenEscrow", true);
                    }

                    Dialog dialog = UIManager.getCommonDialog(WebViewPayActivity.this, msg, _listen);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Clears the WebView behind the dialog through the handler, so the clearing
                    // runs on the UI thread.
                    hd.sendEmptyMessage(hd.CREAR_WEBVIEW);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The integer codes 0 to 4 select the handler case. CREAR_WEBVIEW and TIME_OUT both stop
     * loading and clear the view and its form data.
     */
    private class MyHandler extends Handler {
        /** 设置清除WebView加载缓存 */
        public final int CREAR_WEBVIEW = 0;
        private final int TIME_OUT = 1;
        private final int DISMISS = 2;
        private final int SHOW = 4;
        /** 延时启动activity */
        final int DELAY_STARTACTIVITY = 3;

        @Override
        public void handleMessage(Message msg) {
            // Codes that match no case are ignored.
            switch (msg.what) {
                case CREAR_WEBVIEW:
                    mWebView.stopLoading();
                    mWebView.clearView();
                    mWebView.clearFormData();

                    break;
                // After the toast, the WebView is cleared before finishing.
                case TIME_OUT:
                    Toast.makeText(WebViewPayActivity.this, "处理超时",
                            Toast.LENGTH_LONG).show();
                    mWebView.stopLoading();
                    mWebView.clearView();
                    mWebView.clearFormData();
                    Intent data = new Intent();
                    data.putExtra("rs", "处理超时");
                    // Uses RESULT_OK, not PayManager.PROCESSED, so callers can tell a timeout from
                    // a processed payment.
                    setResult(RESULT_OK, data);
                    finish();

                    break;
                case DISMISS:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                // The sender must put a Class in msg.obj; the cast fails for anything else.
                case DELAY_STARTACTIVITY:
                    // 启动另一activity
                    Class<?> startClass = (Class<?>) msg.obj;
                    startActivity(new Intent(WebViewPayActivity.this,
                            startClass));

                    finish();

                    break;
                case SHOW:
                    // Re-shows the shared progress dialog; onPageFinished removes any pending SHOW
                    // message.
                    progressDialog.show();
                    break;
                default:
                    break;

            }
        }
    }
}
