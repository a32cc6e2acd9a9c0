package com.quavatro.tenon.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galleza.soulmatch.LauncherActivity;
import com.galleza.soulmatch.R;
import com.galleza.soulmatch.StartApp;
import com.galleza.soulmatch.login.AccountBanActivity;
import com.galleza.windmoon.LogOutEvent;
import com.galleza.windmoon.StandIn;
import com.galleza.windmoon.UserManager;
import com.quavatro.ingkee.common.widget.InkeEditText;
import com.quavatro.ingkee.entity.account.LoginTypeModel;
import com.quavatro.ingkee.serviceinfo.HostUpdateManager;
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone login from the program's start (launcher, consent, login dialog) with the stand-in server:
 * the code the server printed logs a new number in with the uid and session the server gave it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Test
    public void newNumberLogsInWithTheCodeTheServerSent() throws Exception {
        Process server = StartApp.startServer();
        try {
            PhoneLoginActivity activity = phonePage();
            String code = askCode(activity, "13912345678");
            ((InkeEditText) activity.findViewById(R.id.edit_phone_login_verify_code)).setText(code);
            activity.findViewById(R.id.btn_phone_login).performClick();
            StandIn.until(() -> UserManager.ins().isLoggedIn());

            assertTrue(UserManager.ins().getUid() > 0);
            assertFalse(UserManager.ins().getSession().isEmpty());
            assertEquals("13912345678", UserManager.ins().getLoginType().loginPhone);
            assertTrue(UserManager.ins().isFirstLogin());
            StandIn.until(() -> !HostUpdateManager.isUpdating());   // the login's host refresh, done before the server goes
        } finally {
            // The session lives on in the process (also in the requests' common parameters): later tests start logged out.
            UserManager.ins().logout();
            server.destroy();
            server.waitFor();
            StandIn.until(() -> !HostUpdateManager.isUpdating());   // no host update of this test left for the next
        }
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndStaysOnThePage() throws Exception {
        Process server = StartApp.startServer();
        try {
            PhoneLoginActivity activity = phonePage();
            String code = askCode(activity, "13912345678");
            String wrong = code.substring(0, 3) + (code.charAt(3) == '9' ? '0' : (char) (code.charAt(3) + 1));
            ((InkeEditText) activity.findViewById(R.id.edit_phone_login_verify_code)).setText(wrong);
            int toasts = ShadowToast.shownToastCount();
            activity.findViewById(R.id.btn_phone_login).performClick();
            StandIn.until(() -> ShadowToast.shownToastCount() > toasts);

            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(UserManager.ins().isLoggedIn());
            assertFalse(activity.isFinishing());
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void codeForAnEmptyNumberIsRefusedAndTheTypedNumberGetsItsCode() throws Exception {
        Process server = StartApp.startServer();
        try {
            PhoneLoginActivity activity = phonePage();
            View countDown = activity.findViewById(R.id.check_bind_count_down);
            int toasts = ShadowToast.shownToastCount();
            countDown.performClick();
            StandIn.until(() -> ShadowToast.shownToastCount() > toasts);

            assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
            assertTrue(countDown.isEnabled());   // no countdown: the code can be asked for again
            Thread.sleep(600);   // the user's next tap comes after the click guard's 500 ms
            assertNotNull(askCode(activity, "13912345678"));
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void bannedAccountsLoginOpensTheBanScreen() throws Exception {
        Process server = StartApp.startServer();
        try {
            // The number has an account (its phone logged in once), which the operator bans.
            post("/stand-in/login", "{\"phone\":\"13812345678\"}");
            post("/stand-in/ban", "{\"phone\":\"13812345678\",\"reason\":\"发布违规内容\"}");
            PhoneLoginActivity activity = phonePage();
            String code = askCode(activity, "13812345678");
            ((InkeEditText) activity.findViewById(R.id.edit_phone_login_verify_code)).setText(code);
            activity.findViewById(R.id.btn_phone_login).performClick();
            Intent[] started = {null};
            StandIn.until(() -> (started[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null
                    && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(AccountBanActivity.class.getName()));

            assertFalse(UserManager.ins().isLoggedIn());
            // Its cancel logs out: the logout event reaches the bus's subscribers.
            AccountBanActivity ban = Robolectric.buildActivity(AccountBanActivity.class, started[0]).setup().get();
            LogOuts heard = new LogOuts();
            de.greenrobot.event.EventBus.getDefault().register(heard);
            ban.findViewById(R.id.btn_cancel).performClick();
            StandIn.until(() -> heard.passive != null);
            assertEquals(Boolean.TRUE, heard.passive);
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    public static class LogOuts {
        Boolean passive;

        public void onEvent(LogOutEvent event) {
            passive = event.getPassive();
        }
    }

    @Test
    public void backClosesTheLoginDialogOfANumberThatNeverFinishedItsProfile() throws Exception {
        Process server = StartApp.startServer();
        try {
            // The number logged in once, then left before its profile had a name: its login type stays saved.
            UserManager.ins().setLoginType(new LoginTypeModel("login_type_phone", "13912345678"));
            LoginDialogActivity dialog = loginDialog();
            dialog.onBackPressed();

            assertTrue(dialog.isFinishing());
        } finally {
            server.destroy();
            server.waitFor();
        }
    }

    /** A request of the operator (or of the number's own phone) to the stand-in server. */
    private static void post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /** The program's start (launcher, consent) to the login dialog, then its phone login. */
    private static PhoneLoginActivity phonePage() throws Exception {
        LoginDialogActivity dialog = loginDialog();
        dialog.findViewById(R.id.btn_phone_first).performClick();
        click(ShadowDialog.getLatestDialog(), "同意");
        Intent phonePage = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), phonePage.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginActivity.class, phonePage).setup().get();
    }

    /** The program's start (launcher, consent) to the login dialog. */
    private static LoginDialogActivity loginDialog() throws Exception {
        Activity front = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), "同意");
        Intent next;
        while (true) {
            Intent[] started = {null};
            StandIn.until(() -> (started[0] = shadowOf(front).getNextStartedActivity()) != null);
            next = started[0];
            if (next.getComponent() != null) {
                break;
            }
            // A permission request, answered as a user who allows all.
            String[] perms = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(front.getApplication()).grantPermissions(perms);
            front.onRequestPermissionsResult(shadowOf(front).getLastRequestedPermission().requestCode, perms, new int[perms.length]);
        }
        assertEquals(LoginDialogActivity.class.getName(), next.getComponent().getClassName());
        StandIn.until(() -> !HostUpdateManager.isUpdating());   // done before the server goes with the test
        LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the dialog binds its views after its first frame
        return dialog;
    }

    /** Types the number, asks for a code and answers the code the server printed for it. */
    private static String askCode(PhoneLoginActivity activity, String phone) throws Exception {
        ((InkeEditText) activity.findViewById(R.id.edit_phone_login_phone_num)).setText(phone);
        activity.findViewById(R.id.check_bind_count_down).performClick();
        String[] code = {null};
        StandIn.until(() -> (code[0] = printedCode(phone)) != null);
        assertNotNull(code[0]);
        return code[0];
    }

    /** The last code the stand-in server printed for the number (its stand-in for the SMS). */
    private static String printedCode(String phone) {
        try {
            Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)")
                    .matcher(new String(Files.readAllBytes(new File("target/stand-in-server.log").toPath())));
            String code = null;
            while (m.find()) {
                code = m.group(1);
            }
            return code;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
