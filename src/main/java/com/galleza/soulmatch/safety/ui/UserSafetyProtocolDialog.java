/*
 * A bottom dialog for the user safety agreement with two outcomes. Declining dismisses it, logs
 * the user out, finishes the host activity when still reachable and opens the login screen;
 * accepting records the agreement and dismisses. The back key is routed to onBackPressed, which
 * steps back through the WebView history before closing, and detaching tears the WebView down.
 */
package com.galleza.soulmatch.safety.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.AppLogger;
import com.galleza.windmoon.LoggedInUser;
import com.galleza.windmoon.SafetyAgreementTracker;
import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity;

import java.lang.ref.SoftReference;

public class UserSafetyProtocolDialog extends CommonDialog implements View.OnClickListener {

    private WebView webView;

    /**
     * Set in initDialog only when the context is an Activity; the referent may be cleared, so
     * onClick falls back to the application context.
     */
    private SoftReference<Activity> activityRef;

    protected UserSafetyProtocolDialog() {
        super(null);
    }

    @Override
    public void initDialog(Context context) {
        MethodTrace.enter(1205);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Height comes from a dimension resource, width fills the screen, and gravity pins the
        // dialog to the bottom.
        attributes.height = (int) context.getResources().getDimension(R.dimen.dimens_dip_270);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
        if (context instanceof Activity) {
            setOwnerActivity(((Activity) context));
            activityRef = new SoftReference<>((Activity) context);
        }
        MethodTrace.exit(1205);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(1208);
        AppLogger.errorLine("onBackPressed.......");
        try {
            // Back first walks the web history; only with no page left does the dialog close.
            // Exceptions are caught and printed so a back press cannot crash.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(1208);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MethodTrace.enter(1214);
        // The back key is consumed here and returned as handled, so the superclass does not
        // process it a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();

            MethodTrace.exit(1214);
            return true;
        }
        AppLogger.errorLine("onKeyDown.......");
        boolean keyDown = super.onKeyDown(keyCode, event);

        MethodTrace.exit(1214);
        return keyDown;
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(1552);
        int id = view.getId();
        if (id == com.wellara.apm.R.id.btn_cancel) {
            dismiss();
            // The activity is captured before finish and then used as the context for opening
            // login; with no activity the application context is used.
            LoggedInUser.getInstance().logout();
            Context baseActivity;
            if (activityRef != null && activityRef.get() != null) {
                Activity activity = activityRef.get();
                baseActivity = activity;
                activity.finish();
            } else {
                baseActivity = AppContext.getContext();
            }
            LoginDialogActivity.start(baseActivity, "");
        } else if (id == R.id.btn_dialog_right) {
            // The agreement is recorded before the dialog is dismissed.
            SafetyAgreementTracker.getInstance().track();
            dismiss();
        }
        MethodTrace.exit(1552);
    }

    @Override
    public void onDetachedFromWindow() {
        MethodTrace.enter(1555);
        clearWebView();
        super.onDetachedFromWindow();
        MethodTrace.exit(1555);
    }

    private void clearWebView() {
        MethodTrace.enter(1558);
        if (webView != null) {
            // Loads a blank page to stop the current content, clears state, then pauses and
            // destroys the view; nulling the field makes later calls skip this block.
            webView.loadUrl("about:blank");
            webView.clearAnimation();
            webView.clearChildFocus(webView);
            webView.clearDisappearingChildren();
            webView.clearFocus();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearView();
            webView.onPause();
            webView.destroy();
        }
        webView = null;
        MethodTrace.exit(1558);
    }
}
