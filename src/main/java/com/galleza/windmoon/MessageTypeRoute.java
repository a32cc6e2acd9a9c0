/*
 * Binds a handler to a command and a message type, either of which may be "*" to match anything,
 * and passes matching payloads to it.
 */
package com.galleza.windmoon;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息与处理函数路由 tp = type
 */
public class MessageTypeRoute {

    public String cmd;
    public String tp;
    public MessageHandler handler;

    public MessageTypeRoute(String cmd, String tp, MessageHandler handler) {
        this.cmd = cmd;
        this.tp = tp;
        this.handler = handler;
    }

    private boolean matches(String cmd, String tp){
        MethodTrace.enter(41467);
        boolean match = (TextUtils.equals(this.cmd, "*") || TextUtils.equals(this.cmd, cmd))
                && (TextUtils.equals(this.tp, "*") || TextUtils.equals(this.tp, tp));
        MethodTrace.exit(41467);
        return match;
    }

    public void dispatch(String cmd, JSONArray ms, JSONObject data){
        MethodTrace.enter(41468);
        // With no message array, only routes whose type is "*" or the empty string match, and the
        // handler gets data unchanged.
        if (ms == null || ms.length() < 1){
            if (matches(cmd, "")){
                handler.onResult(data);
            }
            MethodTrace.exit(41468);
            return;
        }
        JSONObject m;
        for (int i = 0, size = ms.length(); i<size; i++){
            // Each matching message triggers its own handler call. data's "ms" is replaced by a
            // one-element array holding only that message. The same data object is reused, so
            // after dispatch it holds the last match. A message without "tp" matches as type "".
            m = ms.optJSONObject(i);
            if (matches(cmd, m.optString("tp"))){
                JSONArray _ms = new JSONArray(); // 当前回调只对应一条消息
                _ms.put(m);
                try {
                    data.put("ms", _ms);
                } catch (JSONException e){
                    LogUtil.error("MsgDispatcher", "更新ms失败 -> "+ Log.getStackTraceString(e));
                }
                handler.onResult(data);
            }
        }
        MethodTrace.exit(41468);
    }
}
