package com.galleza.windmoon;

import android.content.Context;

/** FileSystemUtils under the name LogRecorder uses for its native-library and log-directory checks. */
public class LogFileHelper extends FileSystemUtils {
    public static boolean isLibraryAvailable(Context context, String libName) {
        return isNativeLibraryPresent(context, libName);
    }
}
