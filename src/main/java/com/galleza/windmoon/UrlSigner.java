/*
 * Builds request URLs with encoded parameters and computes HMAC-SHA1 signatures for them. sign
 * joins the signature method, a Base64 MD5 of the body, the upper-cased HTTP method, the path and
 * the query with newlines, then keys the HMAC with the given secret. buildToken feeds sign a URL's
 * path and query with the session as key, and appendToken adds the result as a token parameter
 * through buildUrl. The class has no fields, so any instance behaves the same.
 */
package com.galleza.windmoon;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UrlSigner {

    /**
     * 返回本类对象
     *
     * @return 本类对象
     */
    public static synchronized UrlSigner newInstance() {
        // Creates a new signer on every call rather than returning a shared one.
        MethodTrace.enter(64519);
        UrlSigner signer = new UrlSigner();
        MethodTrace.exit(64519);
        return signer;
    }

    /**
     * 拼接请求URL
     *
     * @param baseUrl 路径 不可以为空
     * @return 拼接后的URL
     */
    public String buildUrl(String baseUrl, Map<String, Object>... params) {
        // An empty or null base URL throws IllegalAccessError. The base then gets a joiner: "&"
        // when it already has query parameters, "?" when it has none, and nothing when it already
        // ends in "?". For example, /p?a=1 becomes /p?a=1& and /p becomes /p?.
        MethodTrace.enter(64526);
        if (TextUtils.isEmpty(baseUrl)) {
            IllegalAccessError error = new IllegalAccessError("URL为空");
            MethodTrace.exit(64526);
            throw error;
        }
        StringBuffer sb = new StringBuffer();
        if (Uri.parse(baseUrl).getQueryParameterNames().size() != 0) {
            sb.append(baseUrl + "&");
        } else {
            if (baseUrl.charAt(baseUrl.length() - 1) != '?') {
                sb.append(baseUrl + "?");
            } else {
                sb.append(baseUrl);
            }
        }

        // Maps are read in argument order and entries in each map's iteration order. Null or empty
        // maps and null values are skipped, so with nothing added the result keeps its trailing ?
        // or &.
        if (params != null) {
            for (Map<String, Object> dataMap : params) {
                if (dataMap != null && dataMap.size() > 0) {
                    Iterator<Map.Entry<String, Object>> it = dataMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> entry = it.next();
                        if (entry.getValue() == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        String value = entry.getValue().toString();
                        // The separator is left out when the buffer ends with "?" or "&".
                        if (sb.lastIndexOf("?") != sb.length() - 1
                                && sb.lastIndexOf("&") != sb.length() - 1) {
                            sb.append("&");
                        }
                        try {
                            // Only the value is URL-encoded as UTF-8; the key is used as is. For
                            // example, key q with value "a b&c" appends q=a+b%26c.
                            sb.append(key + "=" + URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        String result = sb.toString();
        MethodTrace.exit(64526);
        return result;
    }

    /**
     * 截取URL中"?"之后的查询串
     *
     * @param url 请求URL
     * @return query
     */
    public static String getQueryString(String url) {
        // Takes everything after the first "?", so a fragment stays in the result. For example,
        // /p?a=1&b=2 gives a=1&b=2, while a URL without "?" or an empty one gives "".
        MethodTrace.enter(64527);
        if (TextUtils.isEmpty(url)) {
            MethodTrace.exit(64527);
            return "";
        }
        String result = "";
        int index = url.indexOf("?");
        if (index != -1) {
            result = url.substring(index + 1);
        }

        MethodTrace.exit(64527);
        return result;


    }


    /**
     * HMAC-SHA1 签名
     * <p>
     * signingString：
     * signingString=signatureMethod + "\n"
     * + md5(requestBody) + "\n"
     * + httpMethod + "\n"
     * + urlPath + "\n"
     * + queryString
     * </p>
     *
     * @param signatureMethod 签名方法名
     * @param requestBody     请求body
     * @param httpMethod      请求方法
     * @param urlPath         请求url路径
     * @param queryString     请求参数
     * @param res             签名密钥
     * @return 签名
     */
    public static String sign(String signatureMethod, String requestBody, String httpMethod,
                              String urlPath, String queryString, String res) {
        // Returns "" without signing if any required input is empty. Only requestBody may be
        // empty, and then its hash line is left blank.
        MethodTrace.enter(64528);
        if (TextUtils.isEmpty(signatureMethod) || TextUtils.isEmpty(httpMethod)
                || TextUtils.isEmpty(urlPath) || TextUtils.isEmpty(queryString)
                || TextUtils.isEmpty(res)) {
            MethodTrace.exit(64528);
            return "";
        }
        String sno = "";

        String md5str = "";
        if (!TextUtils.isEmpty(requestBody)) {
            // Base64.DEFAULT ends its output with a line break, so whitespace is stripped before
            // the hash enters the signing string.
            md5str = (Base64.encodeToString(md5(requestBody.getBytes()),
                    Base64.DEFAULT)).replaceAll("[\\s*\t\n\r]", "");
        }

        // Five fields joined by \n with no trailing newline. For example, HmacSHA1, an empty body,
        // get, /p and a=1 give HmacSHA1\n\nGET\n/p\na=1.
        StringBuilder sb = new StringBuilder();
        sb.append(signatureMethod).append("\n")
                .append(md5str).append("\n")
                .append(httpMethod.toUpperCase()).append("\n")
                .append(urlPath).append("\n")
                .append(queryString);

        // Both data and key become bytes in the platform default charset. The Base64 signature is
        // then stripped of its line break in the same way.
        sno = hmacSha1(sb.toString().getBytes(), res.getBytes());
        if (!TextUtils.isEmpty(sno)) {
            sno = sno.replaceAll("[\\s*\t\n\r]", "");
        }

        MethodTrace.exit(64528);
        return sno;
    }

    /**
     * The token of a web page URL: the signature of its path and query, keyed with the login
     * session; "" while logged out or when the URL has no query.
     */
    public static String buildToken(String url) {
        // A URL without a path also gives "", because sign rejects an empty path. The body is
        // always empty and the method is always signed as GET.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return sign("HmacSHA1", "", "get", Uri.parse(url).getPath(), getQueryString(url),
                SessionManager.getInstance().getSession());
    }

    /**
     * The URL with token=... appended; the URL itself when there is no token.
     */
    public static String appendToken(String url, String token) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            return url;
        }
        // buildUrl URL-encodes the token and joins it with ? or &. For example, /p?a=1 with token
        // x/y= becomes /p?a=1&token=x%2Fy%3D.
        return newInstance().buildUrl(url, Collections.<String, Object>singletonMap("token", token));
    }

    /**
     * Returns the 16-byte MD5 digest. If the digest cannot be obtained, the input bytes come back
     * unchanged, so sign Base64-encodes the body itself.
     */
    private static byte[] md5(byte[] cleartxt) {
        MethodTrace.enter(64530);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(cleartxt);
            byte[] digest = md.digest();
            MethodTrace.exit(64530);
            return digest;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(64530);
        return cleartxt;
    }

    /**
     * Returns the Base64 of the 20-byte HMAC-SHA1, with a trailing line break from Base64.DEFAULT.
     * A missing algorithm or an invalid key is printed and yields "", which sign passes through.
     */
    private static String hmacSha1(byte[] data, byte[] key) {
        MethodTrace.enter(64532);
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            String result = Base64.encodeToString(mac.doFinal(data), Base64.DEFAULT);
            MethodTrace.exit(64532);
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        MethodTrace.exit(64532);
        return "";
    }
}
