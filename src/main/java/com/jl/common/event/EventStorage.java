package com.jl.common.event;

import android.content.Context;

import com.jl.common.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The records not sent yet, kept in one file of the app's files folder between runs. */
final class EventStorage {
    private static final String FILE_NAME = "jl_events.dat";

    private EventStorage() {
    }

    /** Replaces what is stored with the collection; false when it could not be written. */
    static synchronized boolean saveEventToDisk(Context context, EventCollection collection) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(collection);
            return true;
        } catch (Exception e) {
            Logger.error("JL_SDK_EXCEPTION", "Save events exception", e);
            return false;
        }
    }

    /** What is stored (empty when nothing is), and the store emptied. */
    static synchronized EventCollection readAndClearStore(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        EventCollection collection = new EventCollection();
        if (!file.exists()) {
            return collection;
        }
        try (FileInputStream fileIn = new FileInputStream(file);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            Object stored = in.readObject();
            if (stored instanceof EventCollection) {
                collection = (EventCollection) stored;
            }
        } catch (Exception e) {
            Logger.error("JL_SDK_EXCEPTION", "Read events exception", e);
        }
        file.delete();
        return collection;
    }
}
