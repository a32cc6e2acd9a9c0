/*
 * Turns a JSON string into a RawResponse holding its "resultJsonStr" text and "time" value. Null,
 * empty or unparsable input, or a missing key, falls back to an empty string and the current time.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 数据解析器
 */
public class ResultParser {

    public static RawResponse parse(String data) {
        Logger.enter(69249);
        long timestamp = System.currentTimeMillis();//时间戳
        String jsonStr = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                timestamp = jsonObject.optLong("time",System.currentTimeMillis());
                jsonStr = jsonObject.optString("resultJsonStr", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RawResponse result = new RawResponse(jsonStr, timestamp);
        Logger.exit(69249);
        return result;
    }

}
