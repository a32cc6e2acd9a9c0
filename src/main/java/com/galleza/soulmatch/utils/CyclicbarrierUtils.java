/*
 * Encrypts a string with an RSA public key read from the bundled asset rsa_public_key.pem and
 * returns the ciphertext as a hex string. call opens the asset, loads the key through RsaUtils,
 * encrypts the text's UTF-8 bytes and hex-encodes the result, closing the stream in finally on
 * success or failure.
 */
package com.galleza.soulmatch.utils;

import android.content.Context;

import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.Keep;
import com.galleza.windmoon.LogUtils;
import com.galleza.windmoon.RsaUtils;
import com.galleza.windmoon.IoUtils;
import com.galleza.windmoon.Tracer;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.digest.Hex;

import java.io.InputStream;
import java.security.PublicKey;

@Keep
public class CyclicbarrierUtils implements ProguardKeep {

    @Keep
    public static String call(String text) {
        Tracer.enter(26006);
        Context context = AppContext.getContext();
        InputStream inStream = null;
        try {
            //访问公钥pem文件
            inStream = context.getResources().getAssets().open("rsa_public_key.pem");
            PublicKey publicKey = RsaUtils.loadPublicKey(inStream);
            byte[] encrypt = RsaUtils.encrypt(text.getBytes("utf-8"), publicKey);
            return Hex.encodeHexString(encrypt);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        } finally {
            IoUtils.closeQuietly(inStream);
            Tracer.exit(26006);
        }
        // Reached only after an exception was caught and logged, so callers must treat null as
        // failure.
        return null;
    }
}
