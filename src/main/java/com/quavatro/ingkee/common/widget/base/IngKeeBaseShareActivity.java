/*
 * Base activity for sharing that turns QQ and Weibo SDK callbacks into event-bus posts and toasts.
 * onCreate builds the Weibo SSO handler and share helper after the base setup. onActivityResult
 * sends the SSO request code to the SSO handler and OK results for two Tencent request codes to
 * tencentListener; onNewIntent gives new intents to the Weibo helper. The listener posts event
 * 50002 or 50003, chosen by QqShareManager's shareStatus, with code 1 for success, 2 for cancel
 * and 4 for error.
 */
package com.quavatro.ingkee.common.widget.base;

import android.content.Intent;
import android.os.Bundle;

import com.galleza.windmoon.EventBus;
import com.galleza.windmoon.QqShareManager;
import com.galleza.windmoon.WeiboShareHandler;
import com.galleza.windmoon.WeiboShareHelper;
import com.galleza.windmoon.ToastHelper;
import com.galleza.windmoon.Tracer;
import com.quavatro.ingkee.common.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

@Deprecated
public abstract class IngKeeBaseShareActivity extends IngKeeBaseActivity implements WeiboShareHandler.ResponseCallback {
    public SsoHandler ssoHandler;
    protected WeiboShareHelper weiboApi;
    /**
     * Shared by both Tencent request codes in onActivityResult, so the completion timestamp it
     * keeps spans both.
     */
    private final IUiListener tencentListener;

    public IngKeeBaseShareActivity() {
        super();
        this.tencentListener = new IUiListener() {
            // Time of the last accepted onComplete, or -1 before the first one; used to drop
            // repeat completions that arrive within 300 ms.
            private long lastCompleteTime;

            {
                this.lastCompleteTime = -1;
            }

            @Override
            public void onCancel() {
                Tracer.enter(93052);
                // Status 0 posts event 50002 and status 1 posts 50003; any other status posts
                // nothing and shows no toast.
                switch(QqShareManager.getInstance().shareStatus) {
                    case 0: {
                        EventBus.getInstance().post(50002, 2, 0, "用户取消分享");
                        ToastHelper.postToast(IngKeeBaseShareActivity.this.getString(R.string.share_cancel));
                        break;
                    }
                    case 1: {
                        EventBus.getInstance().post(50003, 2, 0, "用户取消分享");
                        ToastHelper.postToast(IngKeeBaseShareActivity.this.getString(R.string.share_cancel));
                        break;
                    }
                }

                Tracer.exit(93052);
            }

            @Override
            public void onComplete(Object response) {
                Tracer.enter(93054);
                long now = System.currentTimeMillis();
                // Example: after an accepted completion at 1000 ms, one at 1250 ms is dropped
                // because 250 < 300, and one at 1400 ms is accepted because 400 ms have passed
                // since the last accepted one.
                if(-1 != this.lastCompleteTime && now - this.lastCompleteTime < 300) {
                    Tracer.exit(93054);
                    return;
                }

                this.lastCompleteTime = System.currentTimeMillis();
                switch(QqShareManager.getInstance().shareStatus) {
                    case 0: {
                        EventBus.getInstance().post(50002, 1, 0, "分享成功");
                        ToastHelper.postToast(IngKeeBaseShareActivity.this.getString(R.string.share_success));
                        break;
                    }
                    case 1: {
                        EventBus.getInstance().post(50003, 1, 0, "分享成功");
                        ToastHelper.postToast(IngKeeBaseShareActivity.this.getString(R.string.share_success));
                        break;
                    }
                }

                Tracer.exit(93054);
            }

            @Override
            public void onError(UiError error) {
                Tracer.enter(93055);
                switch(QqShareManager.getInstance().shareStatus) {
                    case 0: {
                        // Errors carry the SDK's message instead of fixed text, and no toast is
                        // shown.
                        EventBus.getInstance().post(50002, 4, 0, error.errorMessage);
                        break;
                    }
                    case 1: {
                        EventBus.getInstance().post(50003, 4, 0, error.errorMessage);
                        break;
                    }
                }

                Tracer.exit(93055);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onActivityResult forwards request 32973 to this handler only when it is non-null, so a
        // result arriving before it exists is ignored.
        this.ssoHandler = new SsoHandler(this);

        this.weiboApi = new WeiboShareHelper(this);
        this.weiboApi.registerApp();
        // Only a recreated activity (non-null saved state) replays the share result carried by its
        // launch intent; a first launch does not.
        if(savedInstanceState != null) {
            this.weiboApi.handleShareResult(this.getIntent(), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 32973 reaches the SSO handler; exceptions from its callback are printed,
        // not thrown.
        if(requestCode == 32973 && this.ssoHandler != null) {
            try {
                this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Both Tencent request codes are handled the same way, and only when resultCode is -1
        // (Activity.RESULT_OK); other results never reach tencentListener here.
        if(requestCode == 10103 && resultCode == -1) {
            Tencent.handleResultData(data, this.tencentListener);
        }

        if(requestCode == 10104 && resultCode == -1) {
            Tencent.handleResultData(data, this.tencentListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // weiboApi is created in onCreate, which the activity lifecycle runs before any
        // onNewIntent.
        this.weiboApi.handleShareResult(intent, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Tracer.onWindowFocus(this, hasFocus);
    }
}
