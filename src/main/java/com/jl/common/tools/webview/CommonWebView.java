/*
 * Wraps an Android WebView, either supplied or created from a Context, and configures it for
 * script-driven pages. Construction applies settings and installs an internal page client plus a
 * dialog-showing chrome client. The page client ties each load to logging, analytics events, the
 * optional LoadCallback and a countdown timer. A page start starts the timer, a finish or error
 * stops it, and if the timer runs out the TimeOutCallback fires. The timeout and its callback must
 * be set before a page starts loading to take effect for that load.
 */
package com.jl.common.tools.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jl.common.event.EventsApi;
import com.jl.common.proxy.Pair;
import com.jl.common.tools.Logger;

import java.util.Locale;

public class CommonWebView {

    private WebView webView;
    private LoadCallback loadCallback;
    /**
     * Timeout in milliseconds for one load: 20000 means a page that has neither finished nor
     * failed after 20 seconds triggers loadTimeOut. It is read only when a timer is created.
     */
    private long millisInFuture = 20000;
    /**
     * Tick spacing for the countdown. Ticks do nothing, so it does not change when the timeout
     * fires.
     */
    private final long countDownInterval = 1000;
    /**
     * Non-null while a countdown runs, so startTimer can avoid stacking timers when one load
     * reports several page starts.
     */
    private CountDownTimer countDownTimer;
    private TimeOutCallback timeOutCallback;

    public CommonWebView(WebView webView) {
        this.webView = webView;
        initWebView();
    }

    public CommonWebView(Context context) {
        this.webView = new WebView(context);
        initWebView();
    }

    /**
     * Settings go first, then the load-tracking client, then the dialog client. A later call to
     * setWebViewClient replaces the load-tracking client, after which the timer, LoadCallback and
     * load or fail events stop.
     */
    private void initWebView() {
        initWebViewSettings();
        initWebViewClient();
        setWebChromeClient(new JLWebChromeClient());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
        // The web_pop event is logged when the load is requested, before any page callback runs.
        EventsApi.log("web_pop", new Pair("url", url));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        // 关闭webView中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
    }

    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Logger.info("JL_SDK_TOOLS", "页面加载开始:%s", url);
                // startTimer does nothing without a TimeOutCallback or while a countdown is
                // already running, so redirects do not restart the timeout.
                startTimer();
                if (loadCallback != null) {
                    loadCallback.loadStart();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Logger.info("JL_SDK_TOOLS", "页面加载完成:%s", url);
                stopTimer();
                if (loadCallback != null) {
                    loadCallback.loadFinish();
                }
                EventsApi.log("web_loaded", new Pair("url", url));
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                stopTimer();
                Logger.error("JL_SDK_ERROR", "页面加载错误, errorCode:%d, description:%s, failingUrl:%s", i, s, s1);
                if (loadCallback != null) {
                    loadCallback.loadError(String.format(Locale.getDefault(), "页面加载错误, errorCode:%d, description:%s, failingUrl:%s", i, s, s1));
                }
                EventsApi.log("web_fail", new Pair("url", s1), new Pair("des", s));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Defers to the default handling, so the WebView itself loads each URL the page
                // navigates to.
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object obj, String interfaceName) {
        webView.addJavascriptInterface(obj, interfaceName);
    }

    public void setJavaScriptEnabled(boolean javaScriptEnabled) {
        webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
    }

    public void setCacheMode(int cacheMode) {

        webView.getSettings().setCacheMode(cacheMode);
    }

    public void setWebViewClient(WebViewClient client) {
        if (client == null) {
            return;
        }
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (client == null) {
            return;
        }
        webView.setWebChromeClient(client);
    }

    public WebView getWebView() {
        return webView;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public interface LoadCallback {
        void loadStart();

        void loadFinish();

        void loadError(String error);
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    /**
     * The value is in milliseconds, and zero is accepted, which makes the countdown end at once.
     * It applies only to timers started after the call, not to one already running.
     */
    public void setTimeOut(int timeout) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout can not be negative");
        }
        this.millisInFuture = timeout;
    }

    public void setTimeOutCallback(TimeOutCallback timeOutCallback) {
        this.timeOutCallback = timeOutCallback;
    }

    public interface TimeOutCallback {
        void loadTimeOut();
    }


    private void startTimer() {
        if (timeOutCallback == null || countDownTimer != null) {
            return;
        }
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Cleared before the callback runs, so the callback or a later page start can
                // begin a new countdown.
                countDownTimer = null;
                timeOutCallback.loadTimeOut();
            }
        };
        countDownTimer.start();
    }

    private void stopTimer() {
        if (timeOutCallback == null || countDownTimer == null) {
            return;
        }
        // Cancelling and clearing lets the next page start create a fresh timer using the current
        // timeout.
        countDownTimer.cancel();
        countDownTimer = null;
    }
}
