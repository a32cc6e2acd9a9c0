/*
 * Runs a GET request for the first URL passed to the task and turns the JSON reply into an
 * AccessTokenBean. doInBackground hands the parameters to parseAccessToken, which fetches the body
 * through the shared HTTP client and copies the token fields. onPostExecute then reports the
 * outcome to the registered listener, tagged with the id given at construction. A failed request
 * or a body that is not a JSON object yields null and takes the onSelected path.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.concurrent.AsyncTask;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.bean.AccessTokenBean;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the given URL and parses the JSON response into an {@link AccessTokenBean}.
 */

public class FetchAccessTokenTask extends AsyncTask<String, Integer, Object> {
    /**
     * Passed back unchanged to the listener on both result paths.
     */
    private int requestId;

    @Override
    public Object doInBackground(String... params) {
        MethodTrace.enter(104591);
        Object result = parseAccessToken((String[]) params);
        MethodTrace.exit(104591);
        return result;
    }

    public FetchAccessTokenTask(int id) {
        this.requestId = id;
    }

    /**
     * Optional; while it is null, results are dropped without notice.
     */
    private OnRequestJsonListener callback;

    public void setOnRequestJsonListener(OnRequestJsonListener callback) {
        this.callback = callback;
    }

    protected Object parseAccessToken(String... params) {
        MethodTrace.enter(104588);
        // Only the first parameter is used; an empty parameter array throws here.
        String url = params[0];
        String response = null;
        // Any request failure is printed and left as a null response instead of being thrown.
        try {
            response = fetchResponse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The exit trace is also recorded on this early return, so enter and exit stay paired.
        if (response == null) {
            MethodTrace.exit(104588);
            return null;
        }
        AccessTokenBean accessTokenBean = null;
        try {
            // A body that is not a JSON object throws before the bean is created, so the method
            // returns null just as for a failed request.
            JSONObject jsonObject = new JSONObject(response);
            accessTokenBean = new AccessTokenBean();
            // The opt getters do not throw on missing keys: absent strings become empty and an
            // absent expires_in becomes 0, so a reply with only errcode and errmsg still yields a
            // bean.
            accessTokenBean.errcode = jsonObject.optString("errcode");
            accessTokenBean.errmsg = jsonObject.optString("errmsg");
            accessTokenBean.access_token = jsonObject.optString("access_token");
            accessTokenBean.expires_in = jsonObject.optLong("expires_in");
            accessTokenBean.refresh_token = jsonObject.optString("refresh_token");
            accessTokenBean.openid = jsonObject.optString("openid");
            accessTokenBean.scope = jsonObject.optString("scope");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MethodTrace.exit(104588);
        return accessTokenBean;
    }

    @Override
    public void onPostExecute(Object result) {
        MethodTrace.enter(104589);
        super.onPostExecute(result);
        // Null means no usable reply and is reported with the id alone; any bean, even one holding
        // an error code, goes to onItemUpdated.
        if (result == null) {
            if (callback != null) {
                callback.onSelected(this.requestId);
            }
        } else {
            if (callback != null) {
                callback.onItemUpdated(result, this.requestId);
            }
        }
        MethodTrace.exit(104589);
    }

    @Deprecated
    private static String fetchResponse(String url) throws Exception {
        MethodTrace.enter(104590);
        // The Connection: close header asks the server not to keep the connection open after this
        // single request.
        Request request = new Request.Builder().get().url(url).addHeader("Content-Type", "application/x-www-form-urlencoded").addHeader("Connection", "close").build();
        Response response = HttpClientManager.getClient().newCall(request).execute();
        // The whole body is read as text whatever the status code, leaving the JSON parsing to
        // decide whether it is usable.
        String body = response.body().string();
        MethodTrace.exit(104590);
        return body;
    }
}
