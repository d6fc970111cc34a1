/*
 * Shows a payment web page in a WebView, loaded either from a URL or from base64-encoded HTML
 * passed in the intent, and adds TV remote and pointer support. initViews configures the WebView
 * and installs its clients, then initData reads the intent extras, loads the content and may show
 * a TcMouseManager pointer. The Chrome client watches load progress: on transfer preview pages it
 * sets onPreviewPage, which makes dispatchKeyEvent swallow D-pad keys. Once a success page
 * finishes loading, it reports the order sign through PaypalMeSuccessRequest and finishes with
 * result code 2119. A page script can also end the activity by logging a console message that
 * starts with "result:".
 */
package com.android.live.pay.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.pay.BaseActivity;
import com.android.live.pay.bean.PostPaypalMeSuccessBean;
import com.android.live.pay.mouseview.TcMouseManager;
import com.android.live.pay.mouseview.TcMouseView;

import logging.Logger;
import app.net.PaypalMeSuccessRequest;
import app.util2.ToastUtils;

public class WebView2Activity extends BaseActivity implements TcMouseView.OnMouseListener {
    /**
     * Taken from the "pendingUrl" extra; it is loaded on the success page only when needsReload is
     * true at that moment.
     */
    public String pendingUrl;
    /**
     * Created by loadUrl or loadHtmlContent but not shown there; onProgressChanged shows it below
     * 100% and hides it at 100%. Cancelling it finishes the activity.
     */
    public ProgressDialog loadingDialog;
    public WebView webView;
    public ProgressBar webProgressBar, downProgressBar;
    public TcMouseManager mouseView;
    public ViewGroup rootView, tipsLayout;
    /**
     * Taken from the application context when the activity is constructed; dispatchKeyEvent only
     * reads it for logging.
     */
    public InputMethodManager inputMethodManager = (InputMethodManager) MyApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    /**
     * True while a transfer preview page is loaded; dispatchKeyEvent then consumes Enter and D-pad
     * keys instead of passing them on.
     */
    public boolean onPreviewPage = false;
    /**
     * Last vertical scroll offset from the scroll listener, which initViews registers only on API
     * 23 and above.
     */
    public int scrollY;
    /**
     * From the "order_sign" extra with single quotes escaped; if still empty at the success page,
     * MyApp's currentUrl is used instead.
     */
    public String orderSign;
    public boolean allowLoad = true;
    /**
     * When true at the success page, pendingUrl is loaded and the flag is cleared again.
     */
    public volatile boolean needsReload = false;
    /**
     * onProgressChanged can report 100% more than once for the same page, so this flag makes the
     * success report run at most once per activity.
     */
    public boolean successReported = false;
    /**
     * Set in onPause and cleared in onResume; while set, progress below 100% does not bring back
     * the loading dialog that onPause dismissed.
     */
    public Boolean paused2 = false;
    public String base64Content;
    public String tag = getClass().getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Enter and D-pad keys on the preview page are consumed and never reach the page. Otherwise,
     * if a pointer exists, those keys go to the listener on its view (this activity's onKeyEvent)
     * and its result is returned; with no listener the method returns false without calling super.
     * webView must be non-null here because the log line reads it.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.log("dispatchKeyEvent, action=" + event.getAction() + " keycode=" + event.getKeyCode() + " " + inputMethodManager.isActive(webView.getRootView()));
        if (onPreviewPage) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return true;
            }
        } else if (mouseView != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    Log.d(tag, "dispatchKeyEvent() mMouseView======: " + mouseView.mouseView);
                    if (mouseView.mouseView.getOnMouseListener() == null) {
                        Log.d(tag, "dispatchKeyEvent() ======:  getOnMouseListener null===:");
                        return false;
                    }
                    Log.d(tag, "dispatchKeyEvent() ====== onclick ===:");
                    return mouseView.mouseView.getOnMouseListener().onKeyEvent(mouseView.mouseView, event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * An intent URL takes precedence over base64 content; if both are null or empty, only an error
     * toast is shown and nothing loads. tipsLayout is read here, so initViews must already have
     * run.
     */
    @Override
    public void initData() {
        String url = "";
        boolean showMouse = true;
        if (getIntent() != null) {
            url = getIntent().getStringExtra("Weburl");
            orderSign = getIntent().getStringExtra("order_sign");
            pendingUrl = getIntent().getStringExtra("pendingUrl");
            Logger.log("_pendingUrl - " + pendingUrl);
            boolean isTv = getResources().getBoolean(R.bool.IS_TV);
            Logger.log("isTv -- " + isTv);
            // The mouse pointer is only offered on TV devices
            showMouse = isTv && getIntent().getBooleanExtra("showMouse", true);
            if (!TextUtils.isEmpty(orderSign)) {
                // Escapes quotes with a backslash, e.g. ab'c becomes ab\'c; the tips text then
                // shows the escaped value in lower case.
                orderSign = orderSign.replace("'", "\\'");
                TextView tvOrderSign = tipsLayout.findViewById(R.id.tv_order);
                tvOrderSign.setText(orderSign.toLowerCase());
            }
            base64Content = getIntent().getStringExtra("WebBase64Content");
        }
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(base64Content)) {
                ToastUtils.show(R.string.Submit_payment_event_error);
            } else {
                loadHtmlContent(base64Content);
            }
        } else {
            loadUrl(url);
        }
        Logger.log("Url -- " + url);
        // The pointer is created after loading starts, and only when the device is a TV and the
        // "showMouse" extra is not false.
        if (showMouse) {
            initMouse2();
        }
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.webview);

        // setOnScrollChangeListener exists only from API 23, so older devices never update
        // scrollY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    Logger.log("webview onScrollChange " + scrollX + "|" + scrollY + "|" + oldScrollX + "|" + oldScrollY + "|");
                    WebView2Activity.this.scrollY = scrollY;
                }
            });
        }

        rootView = findViewById(android.R.id.content);
        tipsLayout = findViewById(R.id.ly_tips);
        webProgressBar = findViewById(R.id.WebviewProgress);
        downProgressBar = findViewById(R.id.down_pb);

        // JavaScript, DOM storage and database storage are on. File URLs cannot reach other
        // origins, and mixed HTTP content is never loaded.
        WebSettings settings = webView.getSettings();
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//适应屏幕，内容将自动缩放

        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);

        // 是否允许获取地理位置
        settings.setGeolocationEnabled(true);
        // 初始缩放比例
        webView.setInitialScale(100);
        // 是否启用插件
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 设置 缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // A fixed desktop browser user agent string replaces the WebView default for every
        // request.
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/113.0.5672.136 Safari/537.36");

        // Must run after the views above are found, because the clients read tipsLayout and both
        // progress bars.
        initWebListeners();
    }

    /**
     * cheight turns the content height into on-screen pixels by multiplying by the scale. Up
     * flings only when the view is not at the top. Down flings only if more than 10 px remain:
     * with scrollY 0, dheight 1000 and cheight 3000, 0+1000+10 < 3000 holds, giving velocity
     * 0+1000+66 = 1066. The method always returns false.
     */
    @Override
    public boolean onKeyCode(int key) {
        float cheight = webView.getContentHeight() * webView.getScale();
        int dheight = webView.getMeasuredHeight();

        switch (key) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                webView.flingScroll(-888, 0);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                webView.flingScroll(888, 0);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (webView.getScrollY() > 0) {
                    webView.flingScroll(0, -(webView.getScrollY() + dheight));
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (webView.getScrollY() + dheight + 10 < cheight) {
                    webView.flingScroll(0, webView.getScrollY() + dheight + 33 * 2);
                }
                break;
        }
        return false;
    }

    /**
     * The dialog is only prepared here; each call also adds another layout listener, which only
     * logs the WebView size.
     */
    public final void loadUrl(String url) {

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Tips");
        loadingDialog.setMessage("Loading, please wait ...");
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WebView2Activity.this.finish();
            }
        });

        webView.loadUrl(url);
        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Logger.log("mWebView wh : " + webView.getWidth() + " " + webView.getHeight());
            }
        });
    }

    /**
     * Registering this activity as the pointer view's listener sends the keys forwarded by
     * dispatchKeyEvent back into onKeyEvent; the pointer is shown only after that.
     */
    public void initMouse2() {
        Log.d(tag, "initMouse()======: ");
        mouseView = new TcMouseManager();
        mouseView.init2(rootView, 0);
        mouseView.setEnabled(true);
        Log.d(tag, "initMouse()======: " + mouseView.mouseView.getVisibility());
        mouseView.mouseView.setOnMouseListener(this);
        startMouse();
    }

    public final void initWebListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(tag, "onPageFinished, view:" + view + ", url:" + url);
                // Any page other than the buy preview clears onPreviewPage when it finishes;
                // onProgressChanged sets and clears the flag as well.
                if (!url.equals("https://www.paypal.com/myaccount/transfer/homepage/buy/preview")) {
                    onPreviewPage = false;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(tag, "onPageStarted, view:" + view + ", url:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(tag, "onReceivedError: " + errorCode + ", description: " + description + ", url: " + failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // Non-HTTP schemes are parsed as intent URIs. The browsable category is added and the
            // component cleared, so the target is resolved by category and not named directly.
            // HTTP(S) links reload in this same WebView. Any exception, such as a bad URI or no
            // matching activity, returns false and leaves the load to the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("shouldOverrideUrlLoading---" + url);
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                        return true;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {  //console
                Log.e("JsInvokeJavaScope", "console:" + consoleMessage.message());
                if (consoleMessage.message() != null && consoleMessage.message().startsWith("result:")) {
                    Intent intent = new Intent();
                    intent.putExtra("WebViewResult", consoleMessage.message());
                    setResult(2119, intent);
                    finish();
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                Log.d("JsInvokeJavaScope", "newProgress:" + newProgress + " - \n" + view.getUrl());
                if (view.getUrl() != null && (view.getUrl().equals("https://www.paypal.com/myaccount/transfer/homepage/buy/preview") ||
                        view.getUrl().equals("https://www.paypal.com/myaccount/transfer/homepage/preview") ||
                        view.getUrl().startsWith("https://www.paypal.com/myaccount/transfer/homepage/") && view.getUrl().endsWith("preview"))) {
                    allowLoad = false;
                    onPreviewPage = true;
                    downProgressBar.setVisibility(View.VISIBLE);
                    handler.removeMessages(messageWhat);
                    handler.sendEmptyMessageDelayed(messageWhat, 1000);
                    tipsLayout.setVisibility(View.VISIBLE);
                } else {
                    tipsLayout.setVisibility(View.INVISIBLE);
                    onPreviewPage = false;
                    downProgressBar.setVisibility(View.INVISIBLE);
                }
                // At 100% the dialog and top bar are hidden. The success report runs only for a
                // payment-host address ending in buy/success, and only once.
                if (newProgress >= 100) {
                    loadingDialog.hide();
                    webProgressBar.setVisibility(View.GONE);
                    if (!successReported && view.getUrl() != null && view.getUrl().startsWith("https://www.paypal.com/") && view.getUrl().endsWith("buy/success")) {
                        successReported = true;
                        if (needsReload) {
                            view.loadUrl(pendingUrl);
                            needsReload = false;
                        }

                        // Fallback so the success request still carries an identifier when no
                        // order sign came with the intent.
                        if (TextUtils.isEmpty(orderSign) && !TextUtils.isEmpty(MyApp.getInstance().currentUrl)) {
                            orderSign = MyApp.getInstance().currentUrl;
                        }

                        //通知后台支付成功
                        new PaypalMeSuccessRequest(orderSign, new PaypalMeSuccessRequest.PaypalMeCallback() {
                            @Override
                            public void onError() {
                                // Both outcomes finish with code 2119; only the WebViewResult text
                                // tells a failed report apart from a successful one.
                                Intent intent = new Intent();
                                intent.putExtra("WebViewResult", "result:payme_post_error");
                                setResult(2119, intent);
                                finish();
                            }

                            @Override
                            public void onSuccess(PostPaypalMeSuccessBean data) {
                                Intent intent = new Intent();
                                intent.putExtra("WebViewResult", "result:payme_post_success");
                                setResult(2119, intent);
                                finish();
                            }
                        });
                    }
                } else if (!paused2) {
                    webProgressBar.setVisibility(View.VISIBLE);
                    webProgressBar.setProgress(newProgress);
                    loadingDialog.show();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Back on key-down first walks the WebView's history and consumes the key; with no history
        // it calls onBackPressed and still returns false.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.log("zzzz - www");
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { //表示按返回键 时的操作
                    if (webView.canGoBack()) {
                        webView.goBack();      //后退
                        Logger.log("zzzz - www1");
                        return true;
                    } else {
                        onBackPressed();
                    }
                } else {
                    Logger.log("zzzz - www2");
                }
                return false;
            }
        });

        // Focus on the WebView lets it receive key events through the listener above.
        webView.requestFocus();  //触屏焦点：
    }

    /**
     * Input that is not valid base64 makes Base64.decode throw IllegalArgumentException. The bytes
     * are turned into text with the platform default charset and trimmed before loadData renders
     * them as HTML.
     */
    public final void loadHtmlContent(String base64WebContent) {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Tips");
        loadingDialog.setMessage("Loading, please wait ...");
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WebView2Activity.this.finish();
            }
        });
        byte[] decode = Base64.decode(base64WebContent, Base64.NO_WRAP);
        String htmlData = new String(decode).trim();
        webView.loadData(htmlData, "text/html", "UTF-8");
        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Logger.log("mWebView wh : " + webView.getWidth() + " " + webView.getHeight());
            }
        });
    }

    /**
     * Requires initMouse2 to have set mouseView; otherwise this call would throw a
     * NullPointerException.
     */
    public final void startMouse() {
        mouseView.showMouseView2();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * removeAllCookie clears every cookie in the app's shared CookieManager, not only this page's.
     * History, cache and form data are then cleared before the reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CookieManager.getInstance().removeAllCookie();
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the dialog from outliving the visible activity; paused2 stops
        // onProgressChanged from showing it again until onResume.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        paused2 = true;
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onResume() {
        super.onResume();
        paused2 = false;
    }

    /**
     * Called for keys forwarded from dispatchKeyEvent. While the pointer manager is enabled it
     * handles the key; otherwise the key is sent to the content root view.
     */
    @Override
    public boolean onKeyEvent(View view, KeyEvent event) {
        Log.d(tag, "onclick()======: ");
        if (mouseView.isEnabled()) {
            return mouseView.handleKeyEvent(event, false);
        } else {
            return rootView.dispatchKeyEvent(event);
        }
    }

    /**
     * The message code posted with a one-second delay while a preview page shows; it is removed
     * before each repost.
     */
    public final int messageWhat = 17829913;
}
