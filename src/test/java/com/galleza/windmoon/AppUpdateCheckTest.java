package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galleza.soulmatch.R;
import com.galleza.soulmatch.UserSettingActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings asks the app host's check_version and shows the update tip only when a newer build is offered. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    @Test
    public void settingsHidesUpdateTipWhenServerCallsThisBuildLatest() throws Exception {
        StandIn server = StandIn.start();
        try {
            // What the server answers to check_version: this build is the latest.
            post(server.baseUrl + "/api/public/check_version",
                    "{\"isLastest\":true,\"version\":\"1.0.0\",\"url\":\"\",\"md5\":\"\",\"title\":\"\",\"desc\":\"\","
                            + "\"cancelDesc\":\"\",\"confirmDesc\":\"\",\"wording\":\"\",\"packageSize\":0,\"upID\":1}");
            BeautyManager.getInstance().configure(server.baseUrl, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
            View tip = settings.findViewById(R.id.userPageUpdateTips);
            for (int i = 0; i < 100 && tip.getVisibility() != View.GONE; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(View.GONE, tip.getVisibility());
        } finally {
            server.stop();
        }
    }

    private static void post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
