/*
 * Describes one HTTP request: its base URL, method, timeout, caching settings, the class a
 * response maps to, and a store of this request's own parameters held in an HttpParams. Callers
 * fill the store through the addParam overloads and then ask for a URL. getUrl appends only the
 * request's own parameters. buildUrl first appends shared parameters from
 * setDuration.getInstance() through buildAtomParamsUrl, then the request's own ones. Request
 * parameters go into the URL only for GET, while shared ones are added whenever isNeedAtomParams
 * is true, whatever the method; every value is URL-encoded as UTF-8.
 */
package com.quavatro.ingkee.mechanism.http;

import android.text.TextUtils;

import com.galleza.windmoon.setDuration;
import com.galleza.windmoon.MiscUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestParams implements Serializable {
    public static final int GET = 0x00;
    public static final int POST = 0x01;
    private static final String UTF_8 = "UTF-8";

    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable as long as the value
     * is left unchanged.
     */
    private static final long serialVersionUID = 6363324205016433945L;

    /**
     * setMethod stores any int without checking it, but URL building compares only against GET, so
     * any other value behaves like POST there.
     */
    private int mMethod = GET;
    /**
     * Stays zero until setConnectTimeout is called; the value is stored as given, with no range
     * check.
     */
    private int mConnectTimeout;

    private final String mUrl;
    private final Class<?> mEntityClass;//接收返回entity类名
    private final boolean mIsNeedCache;//访问网络时是否需要缓存
    private final long mCacheTime;//缓存的时间
    /**
     * Controls whether buildUrl adds the shared parameters; it is true in every constructor except
     * the two that take it as an argument.
     */
    private final boolean mIsNeedAtomParams;
    /**
     * Created in every constructor, so it is never null after construction.
     */
    private HttpParams mHttpParams;

    /**
     * Defaults: no entity class, no caching, cache time 0, shared parameters on.
     */
    public RequestParams(String url) {
        mHttpParams = new HttpParams();

        mUrl = url;
        mEntityClass = null;
        mIsNeedCache = false;
        mCacheTime = 0l;
        mIsNeedAtomParams = true;

    }

    public RequestParams(String url, boolean isNeedAtomParams) {
        mHttpParams = new HttpParams();

        mUrl = url;
        mEntityClass = null;
        mIsNeedCache = false;
        mCacheTime = 0l;
        mIsNeedAtomParams = isNeedAtomParams;


    }


    public RequestParams(String url, Class<?> e) {
        mHttpParams = new HttpParams();

        mUrl = url;
        mEntityClass = e;
        mIsNeedCache = false;
        mCacheTime = 0l;
        mIsNeedAtomParams = true;

    }

    public RequestParams(String url, Class<?> e, boolean needCache, long cacheTime) {
        mHttpParams = new HttpParams();

        mUrl = url;
        mEntityClass = e;
        mIsNeedCache = needCache;
        mCacheTime = cacheTime;
        mIsNeedAtomParams = true;

    }

    public RequestParams(String url, Class<?> e, boolean isNeedAtomParams) {
        mHttpParams = new HttpParams();

        mUrl = url;
        mEntityClass = e;
        mIsNeedCache = false;
        mCacheTime = 0l;
        mIsNeedAtomParams = isNeedAtomParams;

    }


    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int millisec) {
        mConnectTimeout = millisec;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public int getMethod() {
        return mMethod;
    }

    public Class<?> getEntityClass() {
        return mEntityClass;
    }

    public boolean isNeedCache() {
        return mIsNeedCache;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public boolean isNeedAtomParams() {
        return mIsNeedAtomParams;
    }

    public HttpParams getHttpParams() {
        return mHttpParams;
    }

    public RequestParams addParam(HttpParams param) {
        try {
            // Every key is copied as a string through optString, so the number 5 arrives as "5". A
            // null JSON object adds nothing, and an exception is printed, stopping the copy at
            // that key.
            JSONObject obj = param.getJsonObj();
            if (obj != null) {
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = obj.optString(key);
                    addParam(key, value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Only this overload returns this, which allows chaining.
        return this;
    }

    public void addParam(String key, String value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, int value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, long value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, boolean value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, JSONArray value) {
        mHttpParams.put(key, value);
    }

    public void addParam(String key, JSONObject value) {
        mHttpParams.put(key, value);
    }

    public String get(String key) {
        try {
            // If the lookup or toString throws, the stack trace is printed and null is returned.
            return mHttpParams.get(key).toString();

        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }


    /**
     * 替换参数
     */
    public void replace(String key, String value) {
        // Overwrites only a key that already exists; an absent key leaves the store unchanged. A
        // null iterator throws inside the try and is only printed.
        try {
            Iterator<String> it = getIterator();
            while (it.hasNext()) {
                if (it.next().equals(key)) {
                    mHttpParams.put(key, value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public boolean contain(String key) {

        // Gives false both when the key is absent and when getIterator returns null and the
        // exception is caught.
        try {
            Iterator<String> it = getIterator();
            while (it.hasNext()) {
                String keys = it.next();
                if (keys.equals(key)) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;

    }

    public Iterator<String> getIterator() {
        // Returns null when the store holds no JSON object, so callers must check before
        // iterating.
        if (getJSONObject() != null) return getJSONObject().keys();
        else return null;
    }

    public JSONObject getJSONObject() {
        return mHttpParams.getJsonObj();
    }

    public String getUrl() {
        // Returns the raw URL when it is empty, when there are no parameters, or when the method
        // is not GET.
        if (MiscUtils.isEmpty(mUrl) || getIterator() == null || getMethod() != RequestParams.GET) {
            return mUrl;
        } else {
            JSONObject object = getJSONObject();
            Iterator<String> it = getIterator();
            StringBuilder builder = new StringBuilder(mUrl);

            if (mUrl.contains("?") == false) {
                builder.append("?");
            }

            while (it.hasNext()) {
                String key = it.next();
                String value = object.optString(key);
                if (value != null) {
                    // The "&" goes before each entry rather than after it, so it is skipped right
                    // after "?" or an existing trailing "&".
                    char last = builder.charAt(builder.length() - 1);
                    if (last != '?' && last != '&') {
                        builder.append("&");
                    }
                    builder.append(key);
                    builder.append("=");
                    try {
                        builder.append(URLEncoder.encode(value, UTF_8));
                    } catch (UnsupportedEncodingException e) {
                        builder.append(value);
                        e.getMessage();

                    }
                }
            }
            return builder.toString();
        }
    }

    public String getOriginUrl() {
        return mUrl;
    }

    private String buildAtomParamsUrl() {
        // Without shared parameters the URL comes back unchanged, and buildUrl then works on mUrl
        // directly.
        if (MiscUtils.isEmpty(mUrl) || !isNeedAtomParams()) {
            return mUrl;
        } else {
            StringBuilder builder = new StringBuilder(mUrl);

            // A URL with no "?" anywhere simply starts a query here, and the first entry follows
            // directly.
            if (mUrl.contains("?") == false) {
                builder.append("?");
            } else {
                try {
                    URI uri = URI.create(mUrl);
                    String components = uri.getQuery();

                    // lastChar keeps a second separator out of a URL that already ends in "&".
                    String lastChar = mUrl.substring(mUrl.length() - 1);
                    if (!MiscUtils.isEmpty(components)) {
                        if (!lastChar.equals("&"))
                            builder.append("&");
                    } else { // fragment
                        if (!TextUtils.isEmpty(uri.getFragment()) && uri.getFragment().contains("?")) {
                            if (!lastChar.equals("&"))
                                builder.append("&");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If URI.create rejects the URL, the code falls back to a plain text check on
                    // its last character.
                    if (!mUrl.endsWith("&") && !mUrl.endsWith("?"))
                        builder.append("&");
                }

            }


            // The shared parameters come from a single instance reached through
            // setDuration.getInstance(), so every request appends the same entries, whatever they
            // hold at call time.
            JSONObject object = setDuration.getInstance().getHttpParams().getJsonObj();
            Iterator<String> it = object.keys();

            while (it.hasNext()) {
                String key = it.next();
                String value = object.optString(key);

                if (value != null) {
                    builder.append(key);
                    builder.append("=");
                    try {
                        builder.append(URLEncoder.encode(value, UTF_8));
                    } catch (UnsupportedEncodingException e) {
                        builder.append(value);
                        e.getMessage();
                    }
                    // Here "&" goes only between entries, so the shared part never ends in "&"
                    // after a value has been written.
                    if (it.hasNext())
                        builder.append("&");
                }
            }
            return builder.toString();
        }
    }

    public String buildUrl() {
        // Shared parameters come first, so the query checks below see them as an existing query.
        String url = buildAtomParamsUrl();

        if (MiscUtils.isEmpty(url) || getIterator() == null || getMethod() != RequestParams.GET) {
            return url;
        } else {
            JSONObject object = getJSONObject();
            Iterator<String> it = getIterator();
            StringBuilder builder = new StringBuilder(url);

            if (url.contains("?") == false) {
                builder.append("?");
            } else {
                try {
                    URI uri = URI.create(url);
                    String components = uri.getQuery();

                    String lastChar = url.substring(url.length() - 1, url.length());
                    // "&" is added only after a non-empty query that does not already end in "&".
                    // A bare trailing "?" gets no separator. If URI.create throws, "&" is added
                    // unless the URL already ends in "?" or "&".
                    if (!MiscUtils.isEmpty(components) && !lastChar.equals("&")) {
                        builder.append("&");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!url.endsWith("&") && !url.endsWith("?"))
                        builder.append("&");
                }

            }

            // Request entries are appended in the store's key order, joined by "&".
            while (it.hasNext()) {
                String key = it.next();
                String value = object.optString(key);
                if (value != null) {
                    builder.append(key);
                    builder.append("=");
                    try {
                        builder.append(URLEncoder.encode(value, UTF_8));
                    } catch (UnsupportedEncodingException e) {
                        builder.append(value);
                        e.getMessage();
                    }
                    if (it.hasNext()) builder.append("&");
                }
            }
            String paramString = builder.toString();
            if (paramString.endsWith("&"))
                paramString = paramString.substring(0, paramString.length() - 1);
            return paramString;
        }
    }

    public String transParamsToJson() {
        // Both this method and transToJson delegate to the store, so they see every parameter
        // whatever the method.
        return mHttpParams.toJsonString();
    }

    public JSONObject transToJson() {
        return mHttpParams.toJson();
    }

    @Override
    public String toString() {
        // Parameters are shown through transParamsToJson, so the output reflects the store's
        // current contents.
        return "RequestParams{" +
                "mMethod=" + mMethod +
                ", mConnectTimeout=" + mConnectTimeout +
                ", mUrl='" + mUrl + '\'' +
                ", mEntityClass=" + mEntityClass +
                ", mIsNeedCache=" + mIsNeedCache +
                ", mCacheTime=" + mCacheTime +
                ", mIsNeedAtomParams=" + mIsNeedAtomParams +
                ", mHttpParams=" + transParamsToJson() +
                '}';
    }
}
