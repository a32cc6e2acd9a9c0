/*
 * Encrypts a request body, posts it through HttpUtils2 and unwraps the reply. Each call makes a
 * fresh 16-character secret and sends it RSA-encrypted under the class-wide public key in a Basic
 * Authorization header beside the caller's key. It encrypts a timestamp-prefixed body with
 * AesCipher under that key and secret, and later uses the same pair to decrypt the reply's
 * content. The instance keeps one HttpRequest, so headers and timeouts set by one call stay on it
 * for the next.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;
import android.util.Pair;

import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

import cn.jiguang.verifysdk.config.ConfigManager.VerifyCallback;
import cn.jiguang.verifysdk.test.ReportHelper;

public class SecureHttpClient {
    private HttpRequest request;
    private static RSAPublicKey publicKey;

    static {
        try {
            publicKey = RsaUtils.parsePublicKey(
            "");
        } catch (Throwable ignored) {
        }
    }

    /**
     * The 15000 ms connect timeout set here is replaced by 30000 in every sendRequest, while the
     * User-Agent and Accept headers persist.
     */
    public SecureHttpClient(String url) {
        request = new HttpRequest(url);
        request.setConnectTimeout(15000);
        request.setUserAgent("Android-Verify-Code-V1");
        request.addHeader("Accept", "application/json");
    }

    /**
     * Draws each character uniformly from 36 lowercase letters and digits; a length of zero or
     * less gives an empty string.
     */
    public static String randomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder result = new StringBuilder();
        String charSet = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            result.append(charSet.charAt(random.nextInt(charSet.length())));
        }
        return result.toString();
    }

    /**
     * Returns a code and text pair in every case. These are the server's JSON code and content,
     * decrypted when withEncrypt is set and decryption yields non-null; the transport code and raw
     * body when the reply is not such JSON; or -1 and the exception text when any step throws an
     * Exception.
     */
    public Pair<Integer, String> sendRequest(String body, String key, boolean withEncrypt,
                                             VerifyCallback callback) {
        try {
            ReportHelper.report(5002,"", body);
            VerifyLog.warn("HttpSecure", "httpPost body:" + body + " ,appKey:" + key);

            // n is this call's secret; it must stay in scope until the decrypt step below, since
            // the reply is decrypted with it.
            String n = randomString(16);
            String nKey = RsaUtils.encryptWithPublicKey(n, publicKey);
            // Current time in base 32; 1024 ms, for example, would give "100".
            String nonce = Long.toString(System.currentTimeMillis(), 32);
            String ciphertext = AesCipher.encrypt(nonce + body, key, n);
            String auth = key + ":" + nKey;
            // The value is Base64 of "key:nKey"; since headers live in a map, each call replaces
            // the previous Authorization header.
            request.addHeader("Authorization",
                    "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
            // Counted in default-charset bytes, the same bytes post writes with body.getBytes().
            request.addHeader("Content-Length", String.valueOf(ciphertext.getBytes().length));
            request.setConnectTimeout(30000);
            request.setReadTimeout(30000);
            // The caller's onStart and onEnd map to onSend and onResponse, so they are skipped
            // when the connection fails before those points.
            HttpResponse response = HttpUtils2.post(request, ciphertext,
                    new HttpUtils2.HttpCallback() {
                @Override
                public void onSend() {
                    if (callback!=null){
                        callback.onStart();
                    }
                }
                @Override
                public void onResponse() {
                    if (callback!=null){
                        callback.onEnd();
                    }
                }
            });
            int code = response.getCode();
            String resp = response.getBody();
            VerifyLog.warn("HttpSecure", "httpPost response code:" + code + " ,content:" + resp);
            try {
                // A body that is not a JSON object with an integer code, such as the empty body
                // after a timeout, returns the transport code and raw body, e.g. 3001 and "".
                JSONObject wrapper = new JSONObject(resp);
                code = wrapper.getInt("code");
                resp = wrapper.optString("content");
            } catch (Throwable ignored) {
                return new Pair<>(code, resp);
            }
            String decrypted = null;
            // When withEncrypt is false, or AesCipher.decrypt returns null, the content string is
            // returned as received.
            if (withEncrypt) {
                decrypted = AesCipher.decrypt(resp, key, n);
            }
            if (decrypted != null) {
                return new Pair<>(code, decrypted);
            } else {
                return new Pair<>(code, resp);
            }
        } catch (Exception e) {
            // Only Exception is caught here; an Error thrown during encryption propagates to the
            // caller.
            return new Pair<>(-1, e.toString());
        }
    }
}
