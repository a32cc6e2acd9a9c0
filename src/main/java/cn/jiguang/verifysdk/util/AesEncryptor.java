/*
 * Encrypts a string with AES under a 16-character key and returns unwrapped Base64, creating and
 * driving the cipher through ReflectCipher with a transformation name decoded once in the static
 * initializer.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

import com.galleza.windmoon.MethodTracer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

	private static final String transformation;

	static {
		MethodTracer.enter(43950);
		// Runs once when the class loads, and every encrypt call reuses the result.
		transformation = new String(Base64.decode("", Base64.NO_WRAP));
		MethodTracer.exit(43950);
	}

    public static String encrypt(String s, String key) throws Throwable {
    	MethodTracer.enter(43948);
    	// A null key, or one whose length is not 16, returns null instead of throwing.
    	if(key == null) {
    		MethodTracer.exit(43948);
    		return null;
    	}
    	
    	if(key.length() != 16) {
    		MethodTracer.exit(43948);
    		return null;
    	}
    	
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // The cipher is created and driven through reflection
        Object cipher = ReflectCipher.getCipherInstance(transformation);
        ReflectCipher.initCipher(cipher, Cipher.ENCRYPT_MODE, skeySpec, ReflectCipher.newIvParameterSpec("".getBytes()));
        byte[] encrypted =  ReflectCipher.doFinal(cipher, s.getBytes());

        String result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        MethodTracer.exit(43948);
        return result;
    }
}
