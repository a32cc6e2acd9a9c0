/*
 * Static helpers that turn a throwable into text, treat blank or literal "null" strings as empty,
 * and read a JSON string with "" as the fallback; HeaderInfos uses the empty check to decide when
 * to stamp its timestamp.
 */
package com.ct.auth.accesscode;

import android.text.TextUtils;

import com.galleza.windmoon.TraceClassLoader;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 工具类
 */
public class CommonUtils {


    public static String stackTraceToString(Throwable e) {
        TraceClassLoader.enterMethod(50111);
        if (e == null) {
            // Every return path calls exitMethod with the same id given to enterMethod, so this
            // early return does it before returning "".
            TraceClassLoader.exitMethod(50111);
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        String result = writer.toString();
        TraceClassLoader.exitMethod(50111);
        return result;
    }


    public static boolean isEmptyOrNull(String input) {
        TraceClassLoader.enterMethod(50107);
        // The input is trimmed and case is ignored, so " NULL " counts as empty, just as null and
        // "" do.
        boolean isNull = TextUtils.isEmpty(input) ? true : input.trim().toLowerCase(Locale.US).equals("null");
        TraceClassLoader.exitMethod(50107);
        return isNull;
    }


    public static String getStringOrEmpty(JSONObject json, String key) {
        TraceClassLoader.enterMethod(50110);
        String res;
        try {
            // A missing key, a null json or any exception from getString all give "", so callers
            // get an empty string instead of an exception.
            if (json.has(key)) {
                res = json.getString(key);
            } else {
                res = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = "";
        }
        TraceClassLoader.exitMethod(50110);

        return res;
    }

}
