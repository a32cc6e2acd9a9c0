package com.quavatro.tenon.login.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.GlobalContext;
import com.galleza.windmoon.LoginManager;
import com.galleza.windmoon.StandIn;
import com.galleza.windmoon.UserManager;
import com.quavatro.ingkee.common.widget.InkeEditText;
import com.quavatro.tenon.login.ui.view.PhoneLoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Phone login: the SMS code is asked for, then the number and code log the user in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginTest {

    @Test
    public void smsCodeThenLoginKeepsTheServersSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        GlobalContext.setApplication(app);
        StandIn server = StandIn.start().asHosts();
        try {
            // What the server answers under /api/user/phone: the code's request id and the login.
            server.seed("/api/user/phone/login", "{\"request_id\":\"r-1\",\"uid\":1001,\"session\":\"s-1001\"}");
            Intent intent = new Intent(app, PhoneLoginActivity.class).putExtra("FROM_PHONE_LOGIN", "FROM_LOGIN");
            PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
            ((InkeEditText) activity.findViewById(R.id.edit_phone_login_phone_num)).setText("13800000000");
            activity.findViewById(R.id.check_bind_count_down).performClick();
            PhoneLoginView view = activity.findViewById(R.id.layout_phone_view);
            StandIn.until(() -> "r-1".equals(ReflectionHelpers.getField(view, "requestId")));
            ((InkeEditText) activity.findViewById(R.id.edit_phone_login_verify_code)).setText("1234");
            activity.findViewById(R.id.btn_phone_login).performClick();
            StandIn.until(() -> UserManager.ins().isLoggedIn());

            assertEquals(1001, UserManager.ins().getUid());
            assertEquals("s-1001", UserManager.ins().getSession());
            assertEquals("13800000000", UserManager.ins().getLoginType().loginPhone);
        } finally {
            // The session lives on in the process: later tests start logged out.
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(LoginManager.getInstance(), "loginResultCache"), "clear");
            server.stop();
        }
    }
}
