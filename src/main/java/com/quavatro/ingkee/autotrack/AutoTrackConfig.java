/*
 * Holds the settings for auto-tracking: app id, business tag, the URL to fetch config from, the
 * app and user tokens, and a debug flag. Its toString turns the string fields into JSON.
 */
package com.quavatro.ingkee.autotrack;

import com.galleza.windmoon.MethodTracer;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackConfig {

    /**
     * 私有化appid
     */
    public String appid = "";
    /**
     * 业务标识
     */
    public String biz = "";

    /**
     * 更新拉取地址
     */
    public String configUrl = "";

    /**
     * 应用程序的token
     */
    public String appToken = "";
    /**
     * 用户的token
     */
    public String userToken = "";

    /**
     * debuggable 调试模式
     **/
    public boolean debuggable = false;

    /**
     * The output has five keys and leaves out debuggable. The two tokens do appear in the output.
     * On Android, putting a null value removes the key, so a null field is simply left out. Any
     * JSONException is printed, and whatever was already added is still returned.
     */
    @Override
    public String toString() {
        MethodTracer.methodIn(77627);
        JSONObject object = new JSONObject();
        try {
            object.put("appid", appid);
            object.put("configUrl", configUrl);
            object.put("appToken", appToken);
            object.put("userToken", userToken);
            object.put("biz", biz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = object.toString();
        MethodTracer.methodOut(77627);
        return s;
    }
}
