/*
 * Three checks of the app update flow. The first seeds the version answer with 99.0.0, opens
 * UserSettingActivity and taps the version row, then expects a prompt dialog with the seeded title
 * and a visible update tip. The second gives UpdateDownloadCallback a start message and then a
 * failure, and expects one notification, then none, with the failure passed once to the popup
 * callback. The third gives UpdateProxyCallback an unparsable body and an error, and expects
 * exactly one UpdateError at the configured listener.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galleza.soulmatch.R;
import com.galleza.soulmatch.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings asks the app host's check_version and shows the update tip and, on the version row's tap, the update prompt when the operator has posted a newer version. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    @Test
    public void settingsShowsUpdateTipWhenANewerVersionIsPosted() throws Exception {
        StandIn server = StandIn.program();
        try {
            // The seeded 99.0.0 is the newer version that the settings page is expected to offer.
            server.seed("/stand-in/version", "{\"version\":\"99.0.0\",\"url\":\"\",\"title\":\"发现新版本\",\"desc\":\"修复了一些问题\",\"upID\":1}");
            UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
            // The version row's tap asks again and prompts the update the server answers.
            settings.findViewById(R.id.userPageUpdate).performClick();
            StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
            assertEquals("发现新版本", title.getText().toString());
            assertEquals(View.VISIBLE, settings.findViewById(R.id.userPageUpdateTips).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedUpdateDownloadTakesDownItsNotificationAndTellsThePopup() {
        java.util.List<Throwable> errors = new java.util.ArrayList<>();
        // The popup records each onError call; its other callbacks do nothing, and onFileReceived
        // returns false.
        DownloadCallback popup = new DownloadCallback() {
            @Override public void onProgress(float speed, long downloaded) { }
            @Override public void onError(Throwable t) { errors.add(t); }
            @Override public void onFinish() { }
            @Override public boolean onFileReceived(java.io.File file) { return false; }
        };
        UpdateDownloadCallback callback = new UpdateDownloadCallback(new com.galleza.common.appupdate.entity.UpdateEntity(), popup);
        callback.onMessage("update");
        android.app.NotificationManager manager = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // onMessage is what posts the download notification, so exactly one is active before the
        // failure.
        assertEquals(1, org.robolectric.Shadows.shadowOf(manager).size());
        callback.onError(null, "network lost", new java.io.IOException("reset"));
        assertEquals(0, org.robolectric.Shadows.shadowOf(manager).size());
        assertEquals(1, errors.size());
    }

    @Test
    public void aFailedAsyncParseOfTheUpdateAnswerIsReportedNotThrown() {
        // The errorListener lives on UpdateSdk's shared config and outlasts the test, so the old
        // listener is saved here and put back in finally.
        OnUpdateErrorListener saved = UpdateSdk.config().errorListener;
        java.util.List<com.galleza.common.appupdate.entity.UpdateError> errors = new java.util.ArrayList<>();
        UpdateSdk.config().errorListener(errors::add);
        try {
            // "{" is an unfinished JSON body; onError must report the failure through the listener
            // instead of throwing out of the callback.
            new UpdateProxyCallback("{", UpdateSdk.newBuild(org.robolectric.RuntimeEnvironment.getApplication())).onError(new RuntimeException("bad json"));
            assertEquals(1, errors.size());
        } finally {
            UpdateSdk.config().errorListener(saved);
        }
    }
}
