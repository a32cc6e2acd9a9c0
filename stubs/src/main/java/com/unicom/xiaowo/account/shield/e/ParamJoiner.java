// Stand-in for the renamed com.unicom.xiaowo.account.shield.e.ParamJoiner of China Unicom's account-shield login SDK (not served here): turns a JSON
// object's fields into key=value pairs joined by the separator.
package com.unicom.xiaowo.account.shield.e;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ParamJoiner {
    public static String toQueryString(String json, String separator) {
        try {
            JSONObject object = new JSONObject(json);
            StringBuilder out = new StringBuilder();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (out.length() > 0) out.append(separator);
                out.append(key).append('=').append(object.opt(key));
            }
            return out.toString();
        } catch (JSONException e) {
            return json;
        }
    }
}
