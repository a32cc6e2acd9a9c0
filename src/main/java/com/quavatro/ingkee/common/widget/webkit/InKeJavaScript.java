/*
 * Acts as an object whose @JavascriptInterface methods page scripts in a WebView can call. It
 * holds the WebView and Context only through soft references and checks that each referent is
 * still there before using it. Going back runs on the main thread while the calling thread waits
 * for the result. sendInkeNativeInfo turns a string into a handler through a factory on a
 * computation thread, then calls that handler back on the main thread. The JsListener is read when
 * each handler is built, so it should be set before pages send info.
 */
package com.quavatro.ingkee.common.widget.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galleza.windmoon.JsActionHandlerFactory;
import com.galleza.windmoon.NetworkSubscriber;
import com.galleza.windmoon.JsActionHandler;
import com.galleza.windmoon.JsListener;
import com.galleza.windmoon.TraceLog;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InKeJavaScript {
    private static final String TAG;

    static {
        TraceLog.enter(204);
        TAG = InKeJavaScript.class.getSimpleName();
        TraceLog.exit(204);
    }

    /**
     * With soft references, the garbage collector may clear the WebView or Context under memory
     * pressure. Each use therefore checks get() for null first.
     */
    private SoftReference<WebView> webViewRef;


    private JsListener jsListener;
    private String[] pendingArgs = null;


    private String defaultText = "";

    public void setJsListener(JsListener js) {
        this.jsListener = js;
    }

    private String shareTitle;
    private String shareContent;
    private String shareUrl;


    /**
     * 接收网页js提供的标题，内容和链接
     */
    @JavascriptInterface
    public void getShareData(String argument1, String argument2, String argument3) {
        // Each call overwrites all three fields as given, with no check for null or empty values.
        this.shareTitle = argument1;
        this.shareContent = argument2;
        this.shareUrl = argument3;
    }

    public InKeJavaScript(
            WebView view, Context context

    ) {
        TraceLog.enter(191);
        // Holding both softly means this bridge does not by itself keep the WebView or the
        // Activity alive.
        webViewRef = new SoftReference<>(view);
        contextRef = new SoftReference<>(context);
        TraceLog.exit(191);

    }

    @JavascriptInterface
    public boolean goBackToBeforePage() {
        TraceLog.enter(195);
        // Called on the bridge thread: the WebView is asked and moved on the main thread, its own.
        FutureTask<Boolean> back = new FutureTask<>(() -> {
            // This returns false when the reference is gone, was cleared, or the WebView has no
            // history to go back to.
            if (webViewRef == null || webViewRef.get() == null || !webViewRef.get().canGoBack())
            {
                return false;
            }
            webViewRef.get().goBack();
            return true;
        });
        new Handler(Looper.getMainLooper()).post(back);
        TraceLog.exit(195);
        // get() blocks the calling thread until the main thread has run the task. An interrupt or
        // a failure inside the task also yields false.
        try {
            return back.get();
        } catch (InterruptedException | ExecutionException e) {
            return false;
        }
    }

    private SoftReference<Context> contextRef;

    @JavascriptInterface
    public void finish() {
        TraceLog.enter(198);
        // Only an Activity context can be finished; with any other context, or a cleared one,
        // nothing happens.
        if (null != contextRef && null != contextRef.get() && contextRef.get() instanceof Activity) {
            ((Activity) contextRef.get()).finish();
        }
        TraceLog.exit(198);
    }

    @JavascriptInterface
    public void openGallery() {
        TraceLog.enter(200);
        if (null != contextRef && null != contextRef.get() && contextRef.get() instanceof Activity) {
            // This picks from image content of any type. The result returns to that Activity's
            // onActivityResult under request code 4.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            ((Activity) contextRef.get()).startActivityForResult(intent, 4);
        }
        TraceLog.exit(200);
    }


    @JavascriptInterface
    public void sendInkeNativeInfo(String params) {
        TraceLog.enter(202);
        // The lock covers only building and subscribing the chain; the work itself runs later on
        // other threads. A handler the factory does not create is dropped, and errors end in
        // handleError, which does nothing here.
        synchronized (this) {
            Observable.just(params)
                    .filter(inStr -> !TextUtils.isEmpty(inStr))// 过滤空数据
                    .observeOn(Schedulers.computation()) // 转到computation线程
                    .map(action -> new JsActionHandlerFactory().createHandler(action, jsListener))// String参数转换成action对象
                    .filter(action -> action != null)// 过滤无效
                    .doOnNext(JsActionHandler::refreshAlipayState)
                    .observeOn(AndroidSchedulers.mainThread()) // 在主线程中回调
                    .subscribe(new NetworkSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            TraceLog.enter(237);
                            ((JsActionHandler) o).reportAlipayState();
                            TraceLog.exit(237);
                        }

                        @Override
                        public void handleError() {

                        }
                    });
        }
        TraceLog.exit(202);
    }

}
