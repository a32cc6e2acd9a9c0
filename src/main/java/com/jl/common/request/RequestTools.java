/*
 * Builds the signed parameter text for a request; toPostParam and toGetParam both return the same
 * text from toParam. It reads the annotated fields by reflection, sorts them by name in a TreeMap,
 * URL-encodes each value and appends a signature from EncryptApi.sign over the unsigned text.
 * Example: fields b=2 and a="x y" give "a=x+y&b=2&sign=" followed by the signature of "a=x+y&b=2".
 */
package com.jl.common.request;

import android.content.Context;

import com.jl.common.encrypt.EncryptApi;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request's parameters: its fields marked with {@link RequestParam}, as a form string sorted by
 * name and signed with the SDK's sign key ("sign" last).
 */
public abstract class RequestTools {

    public String toPostParam(Context context) {
        return toParam(context);
    }

    public String toGetParam(Context context) {
        return toParam(context);
    }

    private String toParam(Context context) {
        Map<String, String> params = new TreeMap<>();
        // Goes from the concrete class up to, but not including, RequestTools. The first field
        // found for a name wins, so a subclass field hides a superclass field with the same name.
        for (Class<?> type = getClass(); type != null && type != RequestTools.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                RequestParam param = field.getAnnotation(RequestParam.class);
                if (param == null || params.containsKey(param.value())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // A null field is sent as an empty value, so its name still appears as
                    // "name=".
                    params.put(param.value(), value == null ? "" : String.valueOf(value));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        String query = sb.toString();
        // The signature covers only the encoded, sorted query, not the sign parameter itself. With
        // no parameters the result is "sign=" plus the signature of the empty text.
        return query + (query.isEmpty() ? "" : "&") + "sign=" + EncryptApi.sign(context, query);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this raw fallback is not
            // expected to run.
            return value;
        }
    }
}
