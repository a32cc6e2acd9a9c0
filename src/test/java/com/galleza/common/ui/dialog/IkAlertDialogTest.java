/*
 * Drives IkAlertDialog inside a Robolectric activity. A two-button dialog with a show listener is
 * shown, its buttons are checked by label, then each is clicked to see which listener fires and
 * whether the dialog stays up. Last, an IkLoadingDialog is built. Each show and click is followed
 * by idling the main looper, so that any listener work posted to it has run before the asserts.
 */
package com.galleza.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IkAlertDialogTest {

    @Test
    public void updatePromptButtonsShowListenerAndLoadingDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Single-element arrays let the lambdas below record values that the test reads
        // afterwards, since a lambda cannot assign a captured local.
        int[] shown = {0};
        int[] clicks = {0, 0};
        // As UpdatePromptDialog builds it: the builder's negative button fills the dialog's
        // BUTTON_POSITIVE slot (and the positive one BUTTON_NEGATIVE), which DownloadButtonCallback reads.
        IkAlertDialog dialog = new IkAlertDialog.Builder(activity)
                .setTitle("New version")
                .setMessage("Update now?")
                .setNegativeButton("Update", false, (d, which) -> clicks[0] = which)
                .setPositiveButton("Later", (d, which) -> clicks[1] = which)
                .setCancelable(false)
                .create();
        dialog.setOnShowListener(d -> shown[0]++); // through ShowListenerWrapper
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0]);
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Clicks reach the listeners through DetachableClickListener; "Update" keeps the dialog up.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // clicks[0] holds the which value its listener was given, so the swapped slot is also what
        // that listener is told.
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicks[0]);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicks[1]);
        // The button from setPositiveButton, which is given no keep-open flag, closes the dialog
        // when clicked.
        assertFalse(dialog.isShowing());

        // The loading dialog is shown by create() itself.
        IkLoadingDialog loading = new IkLoadingDialog.Builder(activity).setCancelable(false).create();
        assertTrue(loading.isShowing());
    }
}
