/*
 * Stores an RSA public key and its id in the app-private "RSA-PREF" SharedPreferences and encrypts
 * byte arrays with that key. getKey reads the stored pair and falls back to a built-in key string
 * and id 1 when nothing has been saved; setKey overwrites both values. transform fetches the
 * current key, passes its string together with the input bytes through CryptoUtils.shiftUtf8 to
 * get the string it parses as a public key, and then encrypts the input with that key.
 */
package com.wellara.conn.core.rsa;

import android.content.Context;
import android.content.SharedPreferences;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.CryptoKeyHolder;
import com.galleza.windmoon.CryptoUtils;
import com.wellara.conn.core.crypto.RsaKey;

import java.security.PublicKey;

public class InKeRsaManager implements CryptoKeyHolder {

    private Context context;

    public InKeRsaManager(Context context) {
        this.context = context;
    }

    @Override
    public byte[] transform(byte[] srcBytes) {
        MethodTrace.enter(41513);
        // The key is read from preferences again on every call, so a setKey takes effect on the
        // next transform.
        RsaKey key = getKey();
        String keyBase64 = key.publicKey;
        String realKeyBase64 = CryptoUtils.shiftUtf8(keyBase64, srcBytes);
        try {
            PublicKey publicKey = CryptoUtils.parsePublicKey(realKeyBase64);
            byte[] encodedBytes = CryptoUtils.encrypt(srcBytes, publicKey);
            MethodTrace.exit(41513);
            return encodedBytes;
        } catch (Exception e) {
            // Any failure to parse the key or to encrypt becomes an unchecked RuntimeException, so
            // callers see no checked exception.
            RuntimeException runtimeException = new RuntimeException("RSA 问题", e);
            MethodTrace.exit(41513);
            throw runtimeException;
        }
    }

    @Override
    public void setKey(RsaKey key) {
        MethodTrace.enter(41514);
        SharedPreferences sharedPreferences = getPreferences();
        // apply writes to disk asynchronously, but the in-memory values that getKey reads change
        // at once.
        sharedPreferences.edit()
                .putInt("PUBLIC_ID", key.publicId)
                .putString("PUBLIC_KEY", key.publicKey)
                .apply();
        MethodTrace.exit(41514);
    }

    @Override
    public RsaKey getKey() {
        MethodTrace.enter(41515);
        SharedPreferences preferences = getPreferences();
        // These defaults apply only while no key has been stored.
        String publicKey = preferences.getString("PUBLIC_KEY", "WSQpWK0QMCaQCSl3NAOLKAEKK4QXKNMLsAULqANsEWnOg/kwLblL+ffcQlj4jQ6MCtbxP8QwU1DiXlxt7ZR7qMbzTwBGe0l/YtYMD6BmAo4ffD56iugaKaV+RRNSoRjookhIRTMpSZzLWHgZqTE49jyPQYzQCzdcSiqXbSEpQ1Ie2T/1FBXsDoPYvzFo8eaXiY51KFQBCgGPD+xbzgSNKAKL");
        int publicId = preferences.getInt("PUBLIC_ID", 1);
        RsaKey rsaKey = new RsaKey(publicId, publicKey);
        MethodTrace.exit(41515);
        return rsaKey;
    }

    private SharedPreferences getPreferences() {
        MethodTrace.enter(41516);
        // setKey and getKey share this one file name, so they always read and write the same
        // store.
        SharedPreferences sharedPreferences = context.getSharedPreferences("RSA-PREF", Context.MODE_PRIVATE);
        MethodTrace.exit(41516);
        return sharedPreferences;
    }
}
