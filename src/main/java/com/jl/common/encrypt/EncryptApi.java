/*
 * Public entry point for AES and signing. Each call rebuilds the AES key, IV or sign key from
 * asset file names and passes it on, so nothing is cached and a missing folder yields an empty
 * key. sign hashes the value with the sign key appended.
 */
package com.jl.common.encrypt;

import android.content.Context;
import android.content.res.AssetManager;

import com.jl.common.tools.DecodeUtils;
import com.jl.common.tools.Logger;

import java.io.IOException;

public final class EncryptApi {

    public static String aesEncrypt(Context context, String value) {
        return AES.encrypt(value, aesKey(context), aesIv(context));
    }

    public static String aesDecrypt(Context context, String value) {
        return AES.decrypt(value, aesKey(context), aesIv(context));
    }

    public static String sign(Context context, String value) {
        return DecodeUtils.MD5(value + signKey(context));
    }

    private static String signKey(Context context) {
        return readKey(context, "jl_game/sk");
    }

    private static String aesKey(Context context) {
        return readKey(context, "jl_game/ak");
    }

    private static String aesIv(Context context) {
        return readKey(context, "jl_game/ai");
    }

    // Each asset file is named "<index>#<char>"; the key is rebuilt from those characters.
    private static String readKey(Context context, String path) {
        try {
            AssetManager manager = context.getAssets();
            String[] files = manager.list(path);
            if (files == null || files.length == 0) {
                Logger.error("JL_SDK_ERROR", "there is no files in path %s", path);
                return "";
            }
            // The array is sized by the file count, so the indices must run from 0 to count minus
            // one; for example, files "1#b" and "0#a" give "ab".
            char[] values = new char[files.length];
            for (String file : files) {
                String[] sp = file.split("#");
                // The character taken is the one after the first '#', so "2##" puts '#' at index
                // 2.
                values[Integer.parseInt(sp[0])] = file.charAt(file.indexOf('#') + 1);
            }
            return new String(values);
        } catch (IOException e) {
            Logger.error("JL_SDK_EXCEPTION", "Read Key exception", e);
            return "";
        }
    }

    private EncryptApi() {
    }
}
