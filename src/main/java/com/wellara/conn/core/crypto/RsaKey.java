/*
 * Holds an immutable pair of a numeric key id and a public key string. fromJson builds one from
 * JSON text with public_id and public_key fields, and toString prints both values. MethodTrace
 * enter and exit calls bracket toString and fromJson with a fixed number for each method.
 */
package com.wellara.conn.core.crypto;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.Preserved;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:RSA 公钥
 */
@Preserved
public class RsaKey {

    public final int publicId;
    public final String publicKey;

    public RsaKey(int publicId, String publicKey) {
        this.publicId = publicId;
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        MethodTrace.enter(40825);
        String stringBuilder = "RsaKey{" +
                "publicId=" + publicId +
                ", publicKey='" + publicKey + '\'' +
                '}';
        MethodTrace.exit(40825);
        return stringBuilder;
    }

    public static RsaKey fromJson(String json){
        MethodTrace.enter(40826);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt and getString throw JSONException when a field is missing or has the wrong
            // type, as does malformed text in the constructor above; every such case ends in the
            // catch below.
            int publicId = jsonObject.getInt("public_id");
            String publicKey = jsonObject.getString("public_key");
            RsaKey rsaKey = new RsaKey(publicId,publicKey);
            MethodTrace.exit(40826);
            return rsaKey;
        } catch (JSONException e) {
            // Parse failures are rethrown unchecked, so callers need no try block but get a
            // RuntimeException wrapping the JSONException on bad input.
            RuntimeException runtimeException = new RuntimeException("impossible", e);
            MethodTrace.exit(40826);
            throw runtimeException;
        }
    }
}
