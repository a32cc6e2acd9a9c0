package com.microquation.linkedme.android.request.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.request.IdentifyRequest;
import com.microquation.linkedme.android.request.LogoutRequest;
import com.microquation.linkedme.android.request.CreditRequest;
import com.microquation.linkedme.android.request.LinkCreateRequest;
import com.microquation.linkedme.android.request.RegisterCloseRequest;
import com.microquation.linkedme.android.request.RegisterInstallRequest;
import com.microquation.linkedme.android.request.RegisterOpenRequest;
import com.microquation.linkedme.android.referral.PrefHelper;
import com.microquation.linkedme.android.util.constants.RequestType;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of all requests. A request is a path plus a JSON body, and toJson and fromJson round-trip
 * it through those two fields.
 */
public abstract class ServerRequest {

    protected String path;
    private JSONObject postData;
    /**
     * <p>The {@link PrefHelper} object for this request's Context.</p>
     */
    public PrefHelper prefHelper;
    public boolean isSent = false;
    /**
     * <p>A {@link long} value representing the start time of the request process.</p>
     */
    long startTime = 0;
    /**
     * <p>A {@link boolean} value representing the status of if the request process is finished or
     * not.</p>
     */
    boolean isFinished = false;
    /**
     * <p>A {@link boolean} value representing the status of if the request process is canceled.</p>
     */
    private boolean isCanceled = false;

    public ServerRequest(Context context, String key) {
        path = key;
        prefHelper = PrefHelper.getInstance(context);
        postData = new JSONObject();
    }

    public ServerRequest(String key, JSONObject post, Context context) {
        path = key;
        postData = post;
        prefHelper = PrefHelper.getInstance(context);
    }

    // create request

    private static ServerRequest createRequest(String url, JSONObject jsonObject, Context context) {

        ServerRequest req = null;

        if (url.equalsIgnoreCase(RequestType.GetURL.getValue())) {
            req = new IdentifyRequest(url, jsonObject, context);
        } else if (url.equalsIgnoreCase(RequestType.RegisterClose.getValue())) {
            req = new RegisterCloseRequest(url, jsonObject, context);
        } else if (url.equalsIgnoreCase(RequestType.RegisterInstall.getValue())) {
            req = new RegisterInstallRequest(url, jsonObject, context);
        } else if (url.equalsIgnoreCase(RequestType.RegisterOpen.getValue())) {
            req = new RegisterOpenRequest(url, jsonObject, context);
        } else if (url.equalsIgnoreCase(RequestType.APPList.getValue())) {
            req = new LogoutRequest(url, jsonObject, context);
        } else if (url.equalsIgnoreCase(RequestType.LC.getValue())) {
            req = new LinkCreateRequest(url, jsonObject, context);
        } else if (url.equalsIgnoreCase(RequestType.GAL.getValue())) {
            req = new CreditRequest(url, jsonObject, context);
        }
        return req;
    }

    /**
     * The keys must match the ones toJson writes. A missing or malformed body leaves post null. A
     * missing or empty path returns null instead of a request.
     */
    public static ServerRequest fromJson(JSONObject json, Context context) {
        JSONObject post = null;
        String url = "";

        try {
            if (json.has("REQ_POST")) {
                post = json.getJSONObject("REQ_POST");
            }
        } catch (JSONException ignored) {

        }

        try {
            if (json.has("REQ_POST_PATH")) {
                url = json.getString("REQ_POST_PATH");
            }
        } catch (JSONException ignored) {

        }

        if (url != null && url.length() > 0) {
            return createRequest(url, post, context);
        }

        return null;
    }

    /**
     * <p>Gets any additional parameters required for this request.</p>
     *
     * @param params A {@link ConcurrentHashMap} value containing all of the additional parameters
     *               in key/value pairs to be sent to the server.
     * @return A {@link JSONObject} containing all of the post data.
     */
    public JSONObject getParams(ConcurrentHashMap<String, String> params) {
        return postData;
    }

    public abstract boolean canRun(Context context);

    public abstract boolean isValid();

    public abstract void onError(int statusCode, String message);

    public abstract void onResponse(ServerResponse resp, LinkedME context);

    public void setPostData(JSONObject jsonObject) {
        postData = jsonObject;
    }


    /**
     * <p> Checks whether the INTERNET permission is granted.</p>
     *
     * @param caller The {@link Context} to check the permission with.
     * @return true if we have internet permission , otherwise false
     */
    public boolean hasInternetPermission(Context caller) {
        int result = -1;
        // Any exception from the permission check counts as not granted.
        try {
            result = caller.checkCallingOrSelfPermission("android.permission.INTERNET");
        } catch (Exception ignore) {
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRetryable() {
        return false;
    }

    // getters and setters
    public final String getPath() {
        return path;
    }

    public String getFullUrl() {
        // The path is appended straight after the fixed base with no separator added, so it must
        // carry any leading slash it needs.
        return "https://lkme.cc/i" + path;
    }

    public JSONObject getPostData() {
        return postData;
    }

    public JSONObject getPostDataSnapshot() {
        // This returns the same object as getPostData, so a change made through either one shows
        // in both.
        return postData;
    }

    /**
     * <p>Insert a {@link ServerRequest} in to a {@link JSONObject} that represents it.</p>
     *
     * @return A {@link JSONObject} representation of this {@link ServerRequest}.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // A JSONException while filling the object makes this method return null, not a
            // partial object.
            obj.put("REQ_POST", postData);
            obj.put("REQ_POST_PATH", path);
            return obj;
        } catch (JSONException ignore) {
        }
        return null;
    }

    /**
     * <p>Sets the start time of the request process.</p>
     */
    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    /**
     * <p>Gets the elapsed time of the request process.</p>
     */
    public long getElapsedTime() {
        // Gives 0 until markStart has been called.
        return startTime > 0 ? System.currentTimeMillis() - startTime : 0;
    }

    /**
     * <p>Checks if this request was sent.</p>
     */
    public boolean wasSent() {
        return isSent;
    }

    /**
     * <p>Returns if this {@link ServerRequest} was canceled.</p>
     *
     * @return the status of if this {@link ServerRequest} was canceled.
     */
    public boolean isCanceled() {
        return isCanceled;
    }
}
