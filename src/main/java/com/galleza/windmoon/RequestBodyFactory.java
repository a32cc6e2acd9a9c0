/*
 * Turns a parameter map into an OkHttp RequestBody, one static method per encoding: JSON text
 * under a plain-text or JSON media type, raw bytes, a single string, a single file, a multipart
 * form, or one value serialized as JSON. Each method checks the entry count its encoding allows
 * and throws an argument or state exception when the map does not fit.
 */
package com.galleza.windmoon;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyFactory
{
    public static RequestBody createBody(Map<String, Object> params)
    {
        MethodTracer.enter(69038);
        String str;
        // An empty map sends an empty string without going through JsonUtils; params must be
        // non-null because size() is called on it directly.
        if (params.size() > 0) {
            str = JsonUtils.toJson(params);
        } else {
            str = "";
        }
        RequestBody body = RequestBody.create(HttpRequests.TEXT_PLAIN, str);
        MethodTracer.exit(69038);
        return body;
    }

    public static RequestBody createByteBody(Map<String, Object> params)
    {
        MethodTracer.enter(69039);
        byte[] bytes = new byte[0];
        Iterator<String> iterator = params.keySet().iterator();
        // More than one entry throws, so the loop below runs at most once; zero entries leave the
        // empty array, and the single value must be a byte[] or the cast fails.
        if (params.size() > 1)
        {
            IllegalArgumentException exception = new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
            MethodTracer.exit(69039);
            throw exception;
        }
        while (iterator.hasNext()) {
            bytes = (byte[])params.get(iterator.next());
        }
        RequestBody body = RequestBody.create(HttpRequests.TEXT_PLAIN, bytes);
        MethodTracer.exit(69039);
        return body;
    }

    public static RequestBody createMultipartBody(Map<String, Object> params)
    {
        MethodTracer.enter(69043);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if ((params != null) && (params.size() != 0))
        {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                  // File values become file parts named after the file with no media type; every
                  // other value is sent as its toString(), so values must be non-null.
                  if ((value instanceof File))
                  {
                      File file = (File) value;
                      builder.addFormDataPart(key, file.getName(), RequestBody.create(null, file));
                  }
                else
                { builder.addFormDataPart(entry.getKey(), value.toString()); }
            }
            MultipartBody body = builder.build();
            MethodTracer.exit(69043);
            return body;
        }
        // Null or empty params reach here and build the form without adding any parts.
        MultipartBody body = builder.build();
        MethodTracer.exit(69043);
        return body;
    }

    public static RequestBody createStringBody(Map<String, Object> params)
    {
        MethodTracer.enter(69041);
        Iterator<String> iterator = params.keySet().iterator();
        // Same single-entry rule as createByteBody: zero entries send an empty string, and the
        // value must be a String.
        if (params.size() > 1)
        {
            IllegalArgumentException exception = new IllegalArgumentException("byteParam只能存在唯一一个String参数");
            MethodTracer.exit(69041);
            throw exception;
        }
        String str = "";
        while (iterator.hasNext()) {
            str = (String)params.get(iterator.next());
        }
        RequestBody body = RequestBody.create(HttpRequests.TEXT_PLAIN, str);
        MethodTracer.exit(69041);
        return body;
    }

  public static RequestBody createFileBody(Map<String, Object> params) {
      Object value;
      MethodTracer.enter(69045);
      if (params != null) {
          Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
          while (iterator.hasNext()) {
              value = iterator.next().getValue();
              // The first File in map iteration order wins and later values are ignored; a null
              // map or one without a File throws.
              if ((value instanceof File)) {
                  RequestBody body = RequestBody.create(null, (File) value);
                  MethodTracer.exit(69045);
                  return body;
              }
          }
      }
      IllegalArgumentException exception = new IllegalArgumentException("必须有File参数");
      MethodTracer.exit(69045);
      throw exception;
  }

    public static RequestBody
    createJsonBody(Map<String, Object> params)
    {
        MethodTracer.enter(69046);
        String str;
        // Same as createBody except for the APPLICATION_JSON media type.
        if (params.size() > 0) {
            str = JsonUtils.toJson(params);
        } else {
            str = "";
        }
        RequestBody body = RequestBody.create(HttpRequests.APPLICATION_JSON, str);
        MethodTracer.exit(69046);
        return body;
    }

    public static RequestBody createJsonArrayBody(Map<String, Object> params)
    {
        MethodTracer.enter(69048);
        // Exactly one entry is required and only its value is serialized, so the key never appears
        // in the body; e.g. {items: list} sends just the list's JSON.
        if (params.size() != 1)
        {
            IllegalStateException exception = new IllegalStateException("JsonArrayRequest 只能有且必须有一个参数");
            MethodTracer.exit(69048);
            throw exception;
        }
        String str = "";
        for (Object value : params.values())
        {
            str = JsonUtils.toJson(value);
        }
        RequestBody body = RequestBody.create(HttpRequests.APPLICATION_JSON, str);
        MethodTracer.exit(69048);
        return body;
    }
}
