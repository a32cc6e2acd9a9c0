/*
 * Helpers for org.json objects: pretty-printing, copying chosen keys or all keys into another
 * object, measuring encoded size and checking for emptiness. JSON errors are swallowed rather than
 * thrown. The methods fall back to a compact string, skip the failing key or report 0.
 */
package cn.jiguang.util;

import com.galleza.windmoon.MethodTrace;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static String toPrettyString(JSONObject obj) {
        MethodTrace.enter(57880);
        if (obj == null) {
            MethodTrace.exit(57880);
            // Null input gives the four-character text null, not a null reference.
            return "null";
        }

        String result;
        try {
            int indentSpaces = 2;
            result = obj.toString(indentSpaces);
        } catch (JSONException e) {
            // Falls back to the compact single-line form if indented output fails.
            result = obj.toString();
        }
        MethodTrace.exit(57880);
        return result;
    }

    public static JSONObject pickKeys(JSONObject obj, Set<String> keys) {
        MethodTrace.enter(57883);
        JSONObject result = new JSONObject();

        // Null or empty keys give a new empty object. Otherwise obj must be non-null, because it
        // is read without a check.
        if (keys == null || keys.isEmpty()) {
            MethodTrace.exit(57883);
            return result;
        }

        for (String key : keys) {
            try {
                Object value = obj.opt(key);
                // opt returns null for an absent key, and put with a null value removes the key,
                // so missing keys are left out of the result rather than stored as null.
                result.put(key, value);
            } catch (JSONException e) {
                /* ignore */
            }
        }
        MethodTrace.exit(57883);
        return result;
    }

    public static void copyInto(JSONObject resultObj, JSONObject srcObj) {
        MethodTrace.enter(57881);
        // A null or empty source, or a null target, leaves the target unchanged.
        if (srcObj == null || srcObj.length() == 0 || resultObj == null) {
            MethodTrace.exit(57881);
            return;
        }
        Iterator<String> keys = srcObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = srcObj.get(key);
                // Keys already present in resultObj are overwritten by the source's values.
                resultObj.put(key, value);
            } catch (JSONException e) {
                /* ignore */
            }
        }
        MethodTrace.exit(57881);
    }

    public static int byteLength(JSONObject obj) {
        MethodTrace.enter(57882);
        if (obj == null || obj.length() == 0) {
            MethodTrace.exit(57882);
            return 0;
        }

        int length;
        try {
            // Measures the compact toString form. Any failure is reported as 0, so 0 means null,
            // empty or failed.
            length = ByteCodec.toBytes(obj.toString()).length;
        } catch (Throwable e) {
            MethodTrace.exit(57882);
            return 0;
        }
        MethodTrace.exit(57882);
        return length;
    }

    public static boolean isEmptyJson(JSONObject obj) {
        MethodTrace.enter(57884);
        boolean result = obj == null || obj.length() == 0;
        MethodTrace.exit(57884);
        return result;
    }
}
