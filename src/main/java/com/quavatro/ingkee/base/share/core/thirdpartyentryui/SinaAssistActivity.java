/*
 * A transparent step that runs a Sina Weibo share for a caller and returns the outcome through
 * setResult. startShare stores the share parameters in ParamStore and launches this activity.
 * onCreate reads them back and hands them to a SinaShareHandler. Results then arrive through
 * onActivityResult, onNewIntent and onResponse, which all forward to that handler and set flags.
 * onResume reads those flags to decide whether a cancelled share should end here. Every finish
 * carries an error code extra.
 */
package com.quavatro.ingkee.base.share.core.thirdpartyentryui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.Checks;
import com.galleza.windmoon.ParamStore;
import com.galleza.windmoon.ShareCallbacks;
import com.galleza.windmoon.ShareConfig;
import com.galleza.windmoon.ShareParams;
import com.galleza.windmoon.ShareResponder;
import com.galleza.windmoon.ResponseMessage;
import com.galleza.windmoon.SinaConfig;
import com.galleza.windmoon.SinaShareHandler;
import com.galleza.windmoon.TraceHooks;
import com.galleza.windmoon.WeiboShareHandler;
import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;
import com.sina.weibo.sdk.WbSdk;

public class SinaAssistActivity extends AppCompatActivity implements
        WeiboShareHandler.ResponseCallback {

    /**
     * This stays null when no Sina config exists, because onCreate returns before creating it.
     */
    private SinaShareHandler shareView;

    private boolean cancelled;
    private boolean responded;
    private boolean newIntentReceived;

    public static void startShare(Activity activity, ShareParams param, int reqCode) {
        TraceHooks.enter(104593);
        Intent intent = new Intent(activity, SinaAssistActivity.class);
        // The parameters travel through ParamStore under this key rather than inside the intent,
        // and onCreate reads them back with the same key.
        ParamStore.put("share.sina.KEY_SHARE_PARAM", param);
        activity.startActivityForResult(intent, reqCode);
        TraceHooks.exit(104593);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        TraceHooks.enter(104594);
        super.onCreate(saveInstanceState);

        SinaConfig config = ShareConfig.getSinaConfig();
        ShareParams params = ParamStore.take("share.sina.KEY_SHARE_PARAM", null);
        if (AppContext.isDebuggable()) {
            Checks.isTrue(params != null, "");
        }

        // When there is no config, the activity ends with code -238 before any handler is built.
        if (config == null) {
            finishWithParamError();
            TraceHooks.exit(104594);
            return;
        }

        shareView = new SinaShareHandler(this, config, shareCallback);
        shareView.start(this, saveInstanceState);

        // Only a fresh launch starts the share. On recreation, the saved state goes to start()
        // instead, so the share is not sent again.
        if (saveInstanceState == null) {
            try {
                if (params == null) {
                    shareCallback.notifyFailure(ShareTarget.SINA,
                            -236,
                            new ShareException("sina share param error"));
                    finishWithFailure();
                } else {
                    shareView.share(params);
                }
            } catch (Exception e) {
                shareCallback.notifyFailure(
                        ShareTarget.SINA,
                        -236,
                        e
                );
                e.printStackTrace();
            }
        }
        TraceHooks.exit(104594);
    }

    @Override
    public void onResume() {
        TraceHooks.enter(104595);
        super.onResume();

        // 未收到 onNewIntent 或微博回调时, 若微博已安装且返回取消, 则结束分享
        if (newIntentReceived || responded) {
            TraceHooks.exit(104595);
            return;
        }

        // For example, the user backs out of Weibo. onActivityResult gets RESULT_CANCELED and sets
        // cancelled. Android then calls onResume, which finishes with code 201 unless a response
        // has already arrived.
        if (WbSdk.isWbInstall(AppContext.getApplication()) && cancelled) {
            if (!isFinishing()) {
                finishWithFailure();
            }
        }
        TraceHooks.exit(104595);
    }

    @Override
    public void onNewIntent(Intent intent) {
        TraceHooks.enter(104596);
        super.onNewIntent(intent);
        newIntentReceived = true;
        shareView.handleIntent(this, intent);
        TraceHooks.exit(104596);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        TraceHooks.enter(104597);
        super.onActivityResult(requestCode, resultCode, intent);
        // Each new result overwrites this flag, so only the latest result counts.
        cancelled = (resultCode == RESULT_CANCELED);
        shareView.handleResult(requestCode, resultCode, intent);
        // A successful result's intent also goes through the new-intent path.
        if (resultCode == RESULT_OK) {
            shareView.handleIntent(this, intent);
        }
        TraceHooks.exit(104597);
    }

    // 微博响应
    @Override
    public void onResponse(ResponseMessage response) {
        TraceHooks.enter(104598);
        // This is set first so a following onResume will not finish the activity as cancelled.
        responded = true;
        if (shareView != null) {
            shareView.respond(response);
        }
        TraceHooks.exit(104598);
    }

    private void finishWithFailure() {
        TraceHooks.enter(104599);
        finishWithErrorCode(201);
        TraceHooks.exit(104599);
    }

    private void finishWithParamError() {
        TraceHooks.enter(104600);
        finishWithErrorCode(-238);
        TraceHooks.exit(104600);
    }

    /**
     * The result code is always RESULT_OK, and the real outcome rides in "extra_share_error_code".
     * For example, finishWithParamError sends -238.
     */
    private void finishWithErrorCode(int errorCode) {
        TraceHooks.enter(104601);
        Intent data = new Intent();
        data.putExtra("extra_share_error_code", errorCode);
        setResult(RESULT_OK, data);
        finish();
        TraceHooks.exit(104601);
    }

    /**
     * Instance field initializers run during construction, so this is already set when onCreate
     * uses it.
     */
    private ShareCallbacks.ShareCallback shareCallback = new ShareCallbacks.ShareCallback() {
        @Override
        public void onShareSuccess(ShareTarget target) {
            TraceHooks.enter(102811);
            super.onShareSuccess(target);
            TraceHooks.exit(102811);
        }

        @Override
        public void onShareFailure(ShareTarget target, int errorCode, Throwable throwable) {
            TraceHooks.enter(102812);
            finishWithErrorCode(errorCode);
            TraceHooks.exit(102812);
        }
    };

    @Override
    public void onWbShareCancel() {
        ShareResponder.notifyCancel(this);
    }

    @Override
    public void onWbShareFail() {
        ShareResponder.notifyFail(this);
    }

    @Override
    public void onWbShareSuccess() {
        ShareResponder.notifySuccess(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TraceHooks.onWindowFocus(this, hasFocus);
    }
}
