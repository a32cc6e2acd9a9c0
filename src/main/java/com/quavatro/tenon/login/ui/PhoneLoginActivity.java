/*
 * Hosts a PhoneLoginView for phone-number login and hands it two intent extras, the origin type
 * and a preset number, before calling its onPostLoad. The activity registers on the EventBus in
 * onCreate and unregisters in onDestroy. Any LoginEvent delivered on the main thread finishes the
 * screen. Opening and closing use bottom slide transitions. On back, when opened with origin
 * "LOGIN_PHONE_BIND", it first posts LoginPhoneBindEvent(true).
 */
package com.quavatro.tenon.login.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.galleza.windmoon.EventBus;
import com.galleza.windmoon.LoginEvent;
import com.galleza.windmoon.LoggedInUser;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.StatusBarUtils;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseActivity;
import com.quavatro.tenon.login.R;
import com.quavatro.tenon.login.event.LoginPhoneBindEvent;
import com.quavatro.tenon.login.ui.view.PhoneLoginView;

/**
 * 手机号登录页
 */
public class PhoneLoginActivity extends IngKeeBaseActivity {

    private String fromType = "";

    private PhoneLoginView loginView;

    private String presetPhoneNumber = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        MethodTracer.enter(95193);

        super.onCreate(savedInstanceState);
        // Runs during onCreate so the overridden transition applies to the opening of this
        // activity.
        applyEnterAnimation();
        setContentView(R.layout.activity_phone_login);
        // Gives the spacer the status bar's height, with width 0, so the content below it starts
        // under the status bar.
        findViewById(R.id.statusBarSpace).setLayoutParams(new LinearLayout.LayoutParams(0, StatusBarUtils.getStatusBarHeight(this)));
        // A missing extra leaves null here, replacing the "" defaults. Later comparisons put the
        // constant first, so a null fromType is tolerated.
        fromType = getIntent().getStringExtra("FROM_PHONE_LOGIN");
        presetPhoneNumber = getIntent().getStringExtra("SET_PHONE_NUMBER");


        loginView = findViewById(R.id.layout_phone_view);
        loginView.fromType = fromType;
        loginView.phoneNumber = presetPhoneNumber;
        loginView.onPostLoad();

        registerEventBus();

        MethodTracer.exit(95193);
    }


    private void registerEventBus() {
        MethodTracer.enter(95194);

        // The isRegistered guard keeps register from running a second time for the same activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MethodTracer.exit(95194);
    }

    private void unregisterEventBus() {
        MethodTracer.enter(95195);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        MethodTracer.exit(95195);
    }


    @Override
    public void finish() {
        MethodTracer.enter(95196);

        super.finish();
        // The exit transition is set after super.finish. Because onEventMainThread closes the
        // screen through finish, it also slides out.
        applyExitAnimation();

        MethodTracer.exit(95196);
    }

    @Override
    public void onDestroy() {
        MethodTracer.enter(95197);

        loginView.onPreload();
        super.onDestroy();
        // Unregistering here stops further LoginEvents from reaching the destroyed activity.
        unregisterEventBus();

        MethodTracer.exit(95197);
    }

    /**
     * Reached through the EventBus subscription: any LoginEvent, whatever its content, closes this
     * screen.
     */
    public void onEventMainThread(LoginEvent event) {
        MethodTracer.enter(95198);

        finish();

        MethodTracer.exit(95198);
    }

    private void applyEnterAnimation() {
        MethodTracer.enter(95199);

        overridePendingTransition(R.anim.push_bottom_in, R.anim.empyt_anim);

        MethodTracer.exit(95199);
    }

    private void applyExitAnimation() {
        MethodTracer.enter(95200);

        overridePendingTransition(R.anim.empyt_anim, R.anim.push_bottom_out);

        MethodTracer.exit(95200);
    }


    @Override
    public void onBackPressed() {
        MethodTracer.enter(95201);

        // Only the bind flow gets the LoginPhoneBindEvent(true) notice, and it is posted before
        // the activity closes.
        if ("LOGIN_PHONE_BIND".equals(fromType)) {
            EventBus.getDefault().post(new LoginPhoneBindEvent(true));
        }
        // Runs before super.onBackPressed finishes the activity, while loginView is still usable.
        releaseLoginViewOnBack();
        super.onBackPressed();

        MethodTracer.exit(95201);
    }

    private void releaseLoginViewOnBack() {
        MethodTracer.enter(95202);

        // Re-runs initView only when the view reports it came from another login and a user is
        // already logged in. Otherwise back does nothing extra.
        if (loginView.isFromOtherLogin() && LoggedInUser.getInstance().isLoggedIn()) {
            loginView.initView();
        }

        MethodTracer.exit(95202);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards each window focus change to MethodTracer together with this activity.
        MethodTracer.windowFocus(this, hasFocus);
    }
}
