package com.galleza.soulmatch.voice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The voice card page's take: kept when recorded, deleted when given up. */
public class RecordViewModelTest {
    @Test
    public void givingUpTheTakeDeletesItsFile() throws Exception {
        File take = File.createTempFile("take", ".wav");
        RecordViewModel model = new RecordViewModel();
        model.addRecord(take.getPath(), 7.5f);
        assertEquals(take.getPath(), model.path());
        assertEquals(7.5f, model.duration(), 0f);

        model.resetUserData();

        assertFalse(take.exists());
        assertEquals("", model.path());
        assertEquals(0f, model.duration(), 0f);
    }

    @Test
    public void theUploadDialogReadsThePublishStates() {
        // The page publishes START, PROCESS, SUCCESS and FAILED; the upload dialog switches on
        // its own names for them, so each must be the state itself.
        assertTrue(RecordViewModel.Status.UPLOADING == RecordViewModel.Status.START);
        assertTrue(RecordViewModel.Status.UPLOAD_PROGRESS == RecordViewModel.Status.PROCESS);
        assertTrue(RecordViewModel.Status.UPLOAD_SUCCESS == RecordViewModel.Status.SUCCESS);
        assertTrue(RecordViewModel.Status.UPLOAD_FAILED == RecordViewModel.Status.FAILED);
    }
}
