/*
 * Runs LowMemoryChecker against storage sizes set through ShadowStatFs. It reads the checker's
 * answer from the callback or from the tips dialog the checker adds. check() registers the same
 * free block count for the data and external directories, starts the check, and runs the main
 * looper until one of the two outcomes appears.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galleza.soulmatch.lowmemory.LowMemoryTipsDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The launcher's storage check: its start goes on unless both storages have 50 MB or less
 * free; then the low-storage tips show instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LowStorageCheckTest {
    /** Robolectric's StatFs blocks are 4096 bytes. */
    private static final int ONE_GB = 262144;
    /**
     * 12800 blocks × 4096 bytes = 52,428,800 bytes, which is 50 MB; ONE_GB is 262144 × 4096 =
     * 1,073,741,824 bytes.
     */
    private static final int FIFTY_MB = 12800;

    /**
     * Returns the values the callback received; an empty list means the callback was not called
     * within the wait.
     */
    private static List<Boolean> check(FragmentActivity activity, int freeBlocks) throws InterruptedException {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), ONE_GB, freeBlocks, freeBlocks);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), ONE_GB, freeBlocks, freeBlocks);
        List<Boolean> results = new ArrayList<>();
        LowMemoryChecker.INSTANCE.checkLowMemory(activity, goOn -> {
            results.add(goOn);
            return Unit.INSTANCE;
        });
        // The check runs on the io scheduler and answers on the main thread.
        for (int i = 0; i < 100 && results.isEmpty()
                && activity.getSupportFragmentManager().findFragmentByTag(LowMemoryTipsDialog.class.getName()) == null; i++) {
            // Up to 100 rounds of 20 ms, about 2 s, each followed by running the work posted to
            // the main looper. The loop ends early once the callback has answered or the dialog is
            // attached.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void theStartWaitsOnlyWhenBothStoragesAreLow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        GlobalContext.setApplication(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // 12801 free blocks are 52,432,896 bytes, one block over 50 MB, so the start goes on with
        // a single true and no dialog.
        assertEquals(List.of(true), check(activity, FIFTY_MB + 1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LowMemoryTipsDialog.class.getName()));

        // Exactly 12800 blocks is not above 50 MB, so the callback stays silent and the tips
        // dialog is added under its class name instead.
        assertEquals(List.of(), check(activity, FIFTY_MB));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LowMemoryTipsDialog.class.getName()));
    }
}
