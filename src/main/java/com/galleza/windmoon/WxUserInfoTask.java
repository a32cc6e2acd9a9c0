/*
 * Fetches a Weixin user profile over HTTP in the background and hands the outcome to a listener.
 * doInBackground passes the URL array to parseUserInfo, which does a blocking GET with the shared
 * OkHttp client and maps the JSON body into a WxUserInfo. A failed request or malformed JSON
 * yields null, and onPostExecute then calls the listener's onSelected with the request id; a
 * parsed object goes to onItemUpdated instead.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.concurrent.AsyncTask;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.bean.WxUserInfo;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxUserInfoTask extends AsyncTask<String, Integer, Object> {

    /**
     * Passed back to the listener in both outcomes, so the caller can tell which request finished.
     */
    private int requestId;
    private OnRequestJsonListener listener;

    public WxUserInfoTask(int requestId) {
        this.requestId = requestId;
    }

    public void setOnRequestJsonListener(OnRequestJsonListener listener) {
        this.listener = listener;
    }

    protected Object parseUserInfo(String... params) {
        MethodTrace.enter(94479);
        // Only the first parameter is used, as the request URL; an empty array throws here.
        String urlString = params[0];
        String result = null;

        try {
            // Any exception, including a network failure, is printed and leaves result null, which
            // ends the method with null.
            result = httpGet(urlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            MethodTrace.exit(94479);
            return null;
        }

        JSONObject object = null;
        WxUserInfo userinfo = null;
        try {
            object = new JSONObject(result);

            userinfo = new WxUserInfo();

            // optString and optInt return defaults for absent keys instead of throwing, so an
            // error reply holding only errcode and errmsg still yields a WxUserInfo.
            userinfo.errcode = object.optString("errcode");
            userinfo.errmsg = object.optString("errmsg");

            userinfo.openid = object.optString("openid");
            userinfo.nickname = object.optString("nickname");
            userinfo.sex = object.optInt("sex");
            userinfo.province = object.optString("province");
            userinfo.city = object.optString("city");
            userinfo.country = object.optString("country");
            userinfo.headimgurl = object.optString("headimgurl");


            // Stays null when the key is absent, so callers can tell a missing list from an empty
            // one.
            ArrayList<String> privilege = null;

            if (object.has("privilege")) {

                JSONArray jsonArray = object.optJSONArray("privilege");
                privilege = new ArrayList<String>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString can throw JSONException, which the catch below turns into a null
                    // result.
                    privilege.add(jsonArray.getString(i));
                }
            }

            userinfo.privilege = privilege;


            userinfo.unionid = object.optString("unionid");

        } catch (JSONException e) {
            e.printStackTrace();
            userinfo = null;
        }
        MethodTrace.exit(94479);
        return userinfo;
    }

    // Passes the parsed result to the listener
    @Override
    public void onPostExecute(Object o) {
        MethodTrace.enter(94480);
        super.onPostExecute(o);
        if (o == null) {
            // 请求失败
            if (listener != null) {
                listener.onSelected(requestId);
            }
        } else {
            // 请求成功
            if (listener != null) {
                listener.onItemUpdated(o, requestId);
            }
        }
        MethodTrace.exit(94480);
    }

    @Override
    public Object doInBackground(String... objects) {
        MethodTrace.enter(94482);
        Object parseUserInfo = parseUserInfo((String[]) objects);
        MethodTrace.exit(94482);
        return parseUserInfo;
    }

    @Deprecated
    private static String httpGet(String uri) throws Exception {
        MethodTrace.enter(94481);
        Request request = new Request.Builder().get().url(uri)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Connection", "close").build();

        Response response = HttpClientManager.getClient().newCall(request).execute();
        String responseContent = response.body().string();
        MethodTrace.exit(94481);
        return responseContent;
    }
}
