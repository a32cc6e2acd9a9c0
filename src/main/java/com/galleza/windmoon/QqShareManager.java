/*
 * Shares a web link to QQ through the Tencent SDK, with a title, a summary and an image. It uses
 * an app key read from AppConfig. getInstance lazily creates one shared instance, although the
 * public constructor also allows separate ones. shareToQq builds the share bundle, creates a
 * Tencent client and logs it out. It then posts the actual share call to the handler, so the call
 * runs later on the handler's thread.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareManager {
    private static QqShareManager instance;
    private final String appKey;
    private final String appSecret;
    public int shareStatus;

    private Handler handler;

    public QqShareManager() {
        MethodTrace.enter(101610);
        this.shareStatus = 0;
        // A Handler built with no arguments binds to the constructing thread's Looper, so
        // construction must happen on a thread that has one, or it throws.
        this.handler = new Handler();
        this.appKey = AppConfig.getString("ik.QQ.APP_KEY", "Key#");
        this.appSecret = AppConfig.getString("ik.QQ.APP_SECRET", "Secret#");
        MethodTrace.exit(101610);
    }

    public static QqShareManager getInstance() {
        QqShareManager manager;
        // Locking on the class makes the null check and the creation one atomic step, so
        // concurrent callers get the same instance.
        synchronized (QqShareManager.class) {
            MethodTrace.enter(101611);
            if (instance == null) {
                instance = new QqShareManager();
            }
            manager = instance;
            MethodTrace.exit(101611);
        }
        return manager;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void shareToQq(final Activity activity, boolean isLocalImgUrl, String title, String desc, String webUrl, String imgUrl, final IUiListener listener) {
        MethodTrace.enter(101613);
        this.shareStatus = 0;
        final Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("targetUrl", webUrl);
        bundle.putString("summary", desc);
        // isLocalImgUrl picks the key: imageLocalUrl for a local file path, imageUrl for a remote
        // address.
        bundle.putString(isLocalImgUrl ? "imageLocalUrl" : "imageUrl", imgUrl);
        final Tencent tencent = Tencent.createInstance(getAppKey(), activity);
        // Logging out first drops any earlier session held by this client before the share starts.
        tencent.logout(activity);
        // Posting defers shareToQQ until the handler's looper processes the message, after the
        // current call returns.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(94145);
                tencent.shareToQQ(activity, bundle, listener);
                MethodTrace.exit(94145);
            }
        });
        MethodTrace.exit(101613);
    }
}
