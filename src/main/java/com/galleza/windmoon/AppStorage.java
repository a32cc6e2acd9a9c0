/*
 * Returns a directory path for app data. It prefers the app-specific directory on mounted external
 * storage and falls back to the internal files directory when storage is not mounted or
 * getExternalFilesDir returns null.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppStorage {
    public static String getAppDataPath(Context context) {
        MethodTrace.enter(34535);
        String dataPath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dataDir = context.getExternalFilesDir(null);
            if (dataDir != null) {
                dataPath = dataDir.getAbsolutePath();
                MethodTrace.exit(34535);
                return dataPath;
            }
        }

        dataPath = context.getFilesDir().getAbsolutePath();
        MethodTrace.exit(34535);
        return dataPath;
    }

}
