package com.galleza.soulmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galleza.soulmatch.lowmemory.LowMemoryTipsDialog;
import com.galleza.windmoon.PreferenceStore;
import com.quavatro.ingkee.serviceinfo.HostUpdateManager;
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The launcher through the manifest's application: privacy consent, host update, routing. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherActivityTest {

    /** A fresh install: no host answer cached yet (other tests leave theirs). */
    @Before
    public void noCachedHosts() {
        PreferenceStore.getInstance().putString("local_host_info", "");
        PreferenceStore.getInstance().commit();
    }

    @Test
    public void consentGivenTakesHostsFromServerAndRoutesNewUserToLogin() throws Exception {
        Process server = StartApp.startServer();
        try {
            Activity launcher = launch().get();
            click(privacyDialog(), "同意");
            assertEquals(LoginDialogActivity.class.getName(), routedTo(launcher));
            // The route can finish before the host request does, so the count is read only once
            // isUpdating turns false.
            waitFor(() -> !HostUpdateManager.isUpdating());
            // The stand-in server lists two SLB hosts, raw_config.json four.
            assertEquals(2, HostUpdateManager.getCachedHost().data.slb.split(",").length);
        } finally {
            server.destroy();
            server.waitFor();   // gone before the next test asks it for hosts
        }
    }

    @Test
    public void consentRefusedFinishesLauncher() throws Exception {
        Activity launcher = launch().get();
        click(privacyDialog(), "不同意");
        assertTrue(launcher.isFinishing());
        // Refusing consent finishes the launcher without starting any activity.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void hostUpdateFailureFallsBackToAssetHostsAndRoutesOn() throws Exception {
        Activity launcher = launch().get();
        click(privacyDialog(), "同意");
        assertEquals(LoginDialogActivity.class.getName(), routedTo(launcher));
        waitFor(() -> !HostUpdateManager.isUpdating());
        // No server process runs in this test, so the host update fails and the cached hosts hold
        // four SLB entries.
        assertEquals(4, HostUpdateManager.getCachedHost().data.slb.split(",").length);
    }

    @Test
    public void lowStorageShowsTipsInsteadOfPrivacy() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes a path, block count, free blocks and available blocks. Here 10 of
        // 1000 blocks are free, so both data and external storage look nearly full to the storage
        // check.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
        ActivityController<LauncherActivity> controller = launch();
        FragmentActivity launcher = controller.get();
        // The low-memory tips come as a fragment dialog, so they are looked up among the
        // activity's fragments.
        waitFor(() -> launcher.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LowMemoryTipsDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> find(d.getWindow().getDecorView(), "同意") != null));
        // Destroying the controller ends the launcher and its dialog fragment before the next
        // test.
        controller.destroy();
    }

    private static ActivityController<LauncherActivity> launch() {
        return Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    /** The privacy dialog, once the storage check (on an io thread) has let the launcher go on. */
    private static Dialog privacyDialog() throws Exception {
        // The dialog only appears after the storage check returns from another thread, so the
        // looper is run until a dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "个人信息保护指引"));
        return dialog;
    }

    private static void click(Dialog dialog, String text) {
        // find returns null when no view has the text, so a missing button fails here with a
        // NullPointerException.
        find(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows what each activity starts, as StartApp does, and names the last one started. A
     * permission request is answered as a user who allows all.
     */
    private static String routedTo(Activity front) throws Exception {
        Intent[] next = new Intent[1];
        Activity[] current = {front};
        String started = null;
        while (true) {
            // The one-element arrays let the lambda both store the found intent and read the
            // current activity, since lambdas capture only effectively final locals.
            waitFor(() -> (next[0] = shadowOf(current[0]).getNextStartedActivity()) != null);
            // An intent without a component is the framework's permission request. Its names are
            // granted, and the result array of zeros reports each one as PERMISSION_GRANTED.
            if (next[0].getComponent() == null) {
                String[] perms = next[0].getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(current[0].getApplication()).grantPermissions(perms);
                current[0].onRequestPermissionsResult(shadowOf(current[0]).getLastRequestedPermission().requestCode,
                        perms, new int[perms.length]);
                continue;
            }
            started = next[0].getComponent().getClassName();
            if (started.equals(LoginDialogActivity.class.getName())) {
                return started;
            }
            // Any other started activity is built and set up from its intent, and the loop carries
            // on from it.
            current[0] = Robolectric.buildActivity(Class.forName(started).asSubclass(Activity.class), next[0]).setup().get();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches as well as a
        // plain String.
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
