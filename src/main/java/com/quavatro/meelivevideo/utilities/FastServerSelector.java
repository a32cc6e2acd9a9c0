/*
 * Keeps one shared selector, created lazily under a class lock, that hands live stream URLs to
 * NetworkLinkPreference for probing and handles the result of a server lookup. On success the
 * first address returned goes to SDKToolkit.updateAddress and is then pinged through PingLite. On
 * success or failure, the entry keyed by this instance's mUrlKey is removed from the static
 * requestQueue. networkChanged tells SDKToolkit first and then probes lastStreamURL again, so that
 * field must hold the URL to refresh.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;

import com.quavatro.meelivevideo.BuildConfig;
import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.VideoEngine;
import com.zalvolix.NetworkLinkPreference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FastServerSelector {

    private static final String TAG = "FastServerSelector";

    /**
     * Static and shared by all instances; networkChanged wraps it in a one-element array and
     * probes it again.
     */
    public static String lastStreamURL = "";

    private boolean isInited = false;

    protected String mUrl;
    protected String mUrlKey;

    // Matches the scheme and host part of a URL
    public static Pattern addressPattern = Pattern.compile("^.*?://.*?(?=/)");

    /**
     * Static map shared by every instance; onSuccess and onFailed each remove only the entry under
     * their own mUrlKey.
     */
    public static Map<String, String> requestQueue = new HashMap<String, String>();

    public FastServerSelector() {
    }

    /**
     * mUrlKey chooses which requestQueue entry the callbacks remove; the public no-argument
     * constructor leaves both fields null, and HashMap accepts a null key.
     */
    protected FastServerSelector(String url, String skey) {
        mUrl = url;
        mUrlKey = skey;
    }

    static {
        // Runs once, when the class is first initialized, so VideoEngine.loadLibraries has run
        // before any instance or static member is used.
        VideoEngine.loadLibraries();
    }

    private static FastServerSelector instance = null;

    public static FastServerSelector getInstance() {
        // Locking on the class stops two racing threads from each creating an instance; every
        // later call returns the same object.
        synchronized (FastServerSelector.class) {
            if (instance == null) {
                SDKToolkit.INKELOGE("ljc", "new FastServerSelector");
                instance = new FastServerSelector();
            }
            return instance;
        }
    }

    public void initFastServer(Context context) {
        synchronized (this) {
            if (!isInited) {
                isInited = true;
            }
        }
    }

    public void preloadLiveStream(String url) {
    }

    public void preloadLiveStream(String[] urls) {
        for (String url : urls) {
            if (url != null && !url.isEmpty()) {
                if (url.contains("?")) {
                }
            }
        }
        // Receives the whole array whatever the loop found, including null or empty entries.
        NetworkLinkPreference.inkeProbeLiveStream(urls);
    }

    public void findServer(String skey, boolean forceRefresh) {
        synchronized (this) {
        }
    }

    @Override
    protected void finalize() throws Throwable {
    }

    public void onStart() {
        SDKToolkit.INKELOGE("ljc", "fastIP onStart");
    }

    public void onSuccess(String skey, List<String> result) {
        SDKToolkit.INKELOGE("ljc", "fastIP onSuccess");
        // Only the first address is used; an empty list skips the update and ping but still clears
        // the queue entry below, while a null list would throw here.
        if (!result.isEmpty()) {
            final String ip = result.get(0);
            SDKToolkit.updateAddress(skey, ip);
            // Runs on PingLite's pool, so this returns at once; the measured time arrives later
            // through SDKToolkit.completePing.
            PingLite.ping(ip);
            SDKToolkit.INKELOGE("ljc", "fastIP result:" + skey + " fastIP:" + ip);
        }
        if (requestQueue.containsKey(mUrlKey)) {
            requestQueue.remove(mUrlKey);
        }
    }

    public void onFailed(int errorCode, String reason) {
        SDKToolkit.INKELOGE("ljc", "fastIP onFailed errCode:" + errorCode + " msg:" + reason);
        if (requestQueue.containsKey(mUrlKey)) {
            requestQueue.remove(mUrlKey);
        }
        // This extra log is written only in debug builds.
        if (BuildConfig.DEBUG) {
            Log.e("FastServerSelector", "error:" + String.valueOf(errorCode) + " reason:" + reason);
        }
    }

    public static void networkChanged() {
        SDKToolkit.networkChanged();
        // Goes through getInstance, so the shared selector is created here if nothing asked for it
        // earlier.
        getInstance().preloadLiveStream(new String[] { lastStreamURL });
    }
}
