// Stand-in for the renamed cn.jpush.android.utils.FileUtils of the JPush SDK (cn.jiguang.sdk:jpush, not served here): files under the app's
// files directory.
package cn.jpush.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    public static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static boolean writeFile(String path, String content) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeString(String path, String content) {
        return writeFile(path, content);
    }
}
