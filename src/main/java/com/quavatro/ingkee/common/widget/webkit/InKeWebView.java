/*
 * Configures an embedded WebView once, in its constructor. The context is first rebuilt through
 * wrapContext. initSettings then turns on JavaScript, storage and zoom, registers the JavaScript
 * bridge objects and tags the user agent with the client version. It ends by calling
 * applySecuritySettings, which turns off cross-origin access from file URLs. loadUrl and
 * setOverScrollMode wrap their super calls so that failures are logged or dropped instead of
 * thrown.
 */
package com.quavatro.ingkee.common.widget.webkit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galleza.windmoon.JsListener;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.WebViewHelper;
import com.galleza.windmoon.linkHelper;
import com.quavatro.ingkee.mechanism.config.InkeConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *
 * 内嵌webview
 *
 */
public class InKeWebView extends WebView {
    protected InKeJavaScript javaScript;
    private JsListener jsListener;

    public InKeWebView(Context context) {
        this(context, null);
    }

    public InKeWebView(Context context, AttributeSet attrs) {
        // The superclass receives the wrapped context, so every getContext() call in initSettings
        // returns the configuration context on API 21 and up, not the caller's context.
        super(wrapContext(context), attrs);
        linkHelper.enter(197);
        initSettings();
        linkHelper.exit(197);
    }

    /**
     * API 21 及以上使用默认 Configuration 创建的 Context
     *
     * @param context
     * @return
     */
    public static Context wrapContext(Context context) {
        linkHelper.enter(199);
        // Both branches call linkHelper.exit with the same number as the enter call before
        // returning, so the pair stays balanced on either path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Configuration config = new Configuration();
            Context configurationContext = context.createConfigurationContext(config);
            linkHelper.exit(199);
            return configurationContext;
        }
        linkHelper.exit(199);
        return context;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initSettings() {

        linkHelper.enter(651);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setMapTrackballToArrowKeys(false);

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = getSettings();
        webSettings.setMediaPlaybackRequiresUserGesture(false);// 允许不经用户操作自动播放媒体
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不启用缓存

        // 添加JS Register api
        this.javaScript = new InKeJavaScript(this, getContext());
        SoulmatchJavaScript soulmatchJavaScript = new SoulmatchJavaScript(this);
        addJavascriptInterface(soulmatchJavaScript, soulmatchJavaScript.getBridge());
        WebViewHelper.attach(this);

        // 添加版本信息，用于客户端判断
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + InkeConfig.getClientVersion());

        PackageManager pm = getContext().getPackageManager();
        // 检测手机是否支持多点触控
        boolean supportMultiTouchPostHC = pm
                .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        boolean supportMultiTouchPreHC = pm
                .hasSystemFeature("android.hardware.faketouch.multitouch.distinct");

        // Devices that report either multi-touch feature get no on-screen zoom buttons, because
        // the built-in zoom enabled above still allows pinching. Other devices get the buttons.
        if (supportMultiTouchPostHC || supportMultiTouchPreHC) {
            webSettings.setDisplayZoomControls(false);
        } else {
            webSettings.setDisplayZoomControls(true);
        }

        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);

        webSettings.setBlockNetworkImage(false); // 是否显示网络图像
        webSettings.setNeedInitialFocus(false); // 当webview调用requestFocus时是否需要自动获取焦点
        webSettings.setEnableSmoothTransition(true);
        webSettings.setAllowContentAccess(false); // default true
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        applySecuritySettings(webSettings);

        webSettings.setAppCacheMaxSize(50 * 1024 * 1024); // 50mb
        // The app cache and the database files share one directory named databases, taken from
        // getDir.
        webSettings.setAppCachePath(getContext().getDir("databases", 0).getPath());
        webSettings.setDatabasePath(getContext().getDir("databases", 0).getPath());

        webSettings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
        /*禁掉长按事件,防止出现系统级别的选择框*/
        setLongClickable(true);
        // Returning true consumes every long press, so the default WebView long-press handling
        // never runs. The setLongClickable(true) call just above is what lets this listener be
        // called.
        setOnLongClickListener(new OnLongClickListener() {

            public boolean onLongClick(View v) {
                return true;
            }
        });
        linkHelper.exit(651);
    }

    @Override
    public void loadUrl(String url) {
        linkHelper.enter(653);
        // Any Exception from the platform loadUrl is logged with its message and swallowed, so
        // callers get no exception when loading cannot start.
        try {
            super.loadUrl(url);
        } catch (Exception e) {
            Logger.logError("InkeWebView error:" + e.getMessage());
        }
        linkHelper.exit(653);
    }

    /**
     * Keeps the listener in a field and also pushes it to the InKeJavaScript instance, which
     * exists once the constructor has finished. A later call replaces both.
     */
    public void setJsListener(JsListener jsListener) {
        linkHelper.enter(654);
        this.jsListener = jsListener;
        if (javaScript != null) {
            javaScript.setJsListener(jsListener);
        }
        linkHelper.exit(654);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void applySecuritySettings(WebSettings settings) {
        linkHelper.enter(658);
        // The outer catch keeps any exception from leaving this method, so construction continues.
        // Each reflective block looks up its setter by name and signature. Where the method is
        // absent, getMethod throws NoSuchMethodException, which is printed, and the later blocks
        // still run.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            try {
                Method setMixedContentMode = WebSettings.class.getMethod("setMixedContentMode", int.class);
                if (setMixedContentMode != null) {
                    /**
                     * 反射调用
                     * 2----WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                     */
                    setMixedContentMode.invoke(settings, 2);
                }
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }

            // Runs only above API 28. Because the setter is invoked by reflection, a missing
            // method only produces a printed exception.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                try {
                    Method setForceDark = WebSettings.class.getMethod("setForceDark", int.class);
                    if (setForceDark != null) {
                        /**
                         * 反射调用
                         * 0----WebSettings.FORCE_DARK_OFF
                         */
                        setForceDark.invoke(settings, 0);
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            // 禁止 file URL 跨域访问
            try {
                Method setAllowUniversalAccessFromFileURLs = WebSettings.class.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (setAllowUniversalAccessFromFileURLs != null) {
                    setAllowUniversalAccessFromFileURLs.invoke(settings, false);
                }
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }

            try {
                Method setAllowFileAccessFromFileURLs = WebSettings.class.getMethod("setAllowFileAccessFromFileURLs", boolean.class);
                if (setAllowFileAccessFromFileURLs != null) {
                    setAllowFileAccessFromFileURLs.invoke(settings, false);
                }
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        linkHelper.exit(658);
    }

    @Override
    public void setOverScrollMode(int mode) {
        linkHelper.enter(660);
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            // Every Throwable is swallowed. The stack trace text is searched for signs that no
            // WebView provider could be loaded, and only those cases are logged; any other failure
            // passes with no log line.
            String stackTraceString = Log.getStackTraceString(e);
            if (stackTraceString.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || stackTraceString.contains("java.lang.RuntimeException: Cannot load WebView")
                    || stackTraceString.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")
                    || stackTraceString.contains("No WebView installed")) {
                Logger.logError(e.getMessage());
            }
        }
        linkHelper.exit(660);
    }
}
