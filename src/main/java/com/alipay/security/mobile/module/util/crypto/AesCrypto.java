/*
 * Encrypts and decrypts strings with AES/CBC under a password, writing and reading uppercase hex.
 * The main path derives a key with a SecretKeyFactory from the password and a fresh 16-byte salt,
 * and writes the salt before the ciphertext so decrypt can rebuild the key from it. If that path
 * throws, encrypt falls back to a key from generateAesKey, and the fallback output has no salt
 * prefix. decrypt tries the salted layout first and then the fallback layout, and accepts a result
 * only when StringUtils.isPrintable passes. Failures end in null, not an exception.
 */
package com.alipay.security.mobile.module.util.crypto;

import com.alipay.security.mobile.module.util.StringUtils;
import com.galleza.windmoon.MethodTrace;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helper methods for AES encryption/decryption.
 */
@SuppressWarnings("all")
public final class AesCrypto {

  /**
   * Assigned once when the class loads and read only by extractKey.
   */
  private static String keyChars;

  static {
    MethodTrace.enter(71006);
    keyChars = new String("");
    MethodTrace.exit(71006);
  }
  
  public static String extractKey() {
    MethodTrace.enter(70995);
    String key = new String();
    // Takes the chars at indexes 0, 4, 8 and so on, stopping before the last index. A 10-char
    // string gives indexes 0, 4 and 8, while a 9-char string gives only 0 and 4.
    for (int i = 0; i < keyChars.length() - 1; i = i + 4) {
      key += keyChars.charAt(i);
    }
    MethodTrace.exit(70995);
    return key;
  }

  
  /**
   * Performs AES encryption of plainText data with a given password
   */
  public static String encrypt(String password, String plainText) {
    MethodTrace.enter(70997);
    try {
      PBEKeySpec spec = createKeySpec(password);
      // getBytes uses the platform default charset, the same one decrypt uses in new
      // String(retval).
      byte[] data = plainText.getBytes();

      // 包装密钥
      byte[] keyBytes = SecretKeyFactory.getInstance("").generateSecret(spec)
        .getEncoded();
      SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");

      // 加密
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      // The IV is one block of zero bytes, the same block decrypt builds, so it is never stored in
      // the output.
      cipher.init(Cipher.ENCRYPT_MODE, key,
                  new IvParameterSpec(new byte[cipher.getBlockSize()]));
      byte[] salt = spec.getSalt();
      // The buffer holds the 16-byte salt plus the padded ciphertext. For example, 5 bytes of text
      // pad to 16, so the result is 32 bytes, or 64 hex chars.
      ByteBuffer bb = ByteBuffer.allocate(salt.length
                                           + cipher.getOutputSize(data.length));
      bb.put(salt);
      cipher.doFinal(ByteBuffer.wrap(data), bb);

      String hex = toHex(bb.array());
      MethodTrace.exit(70997);
      return hex;
    } catch (Exception e) {
      try {
        // The fallback output is bare ciphertext with no salt, which is the layout decrypt's
        // second attempt expects.
        String hex = toHex(aesEncryptBytes(generateAesKey(password.getBytes()),
                                           plainText.getBytes()));
        MethodTrace.exit(70997);
        return hex;
      } catch (Exception ex) {
      }
    }

    MethodTrace.exit(70997);
    return null;
  }

  private static PBEKeySpec createKeySpec(String password) throws Exception {
    MethodTrace.enter(71003);
    // 1. 准备随机盐值
    String cryptoStr = new String(StringDecoder.decode(""));
    // The class is named by a string StringDecoder produces. It is built with its no-argument
    // constructor, and its nextBytes(byte[]) fills the salt.
    Class<?> clazz = Class.forName(cryptoStr);
    Object instance = clazz.newInstance();
    byte[] salt = new byte[16];
    Method msp = clazz.getMethod("nextBytes",
                                 new Class<?>[]{byte[].class});
    msp.setAccessible(true);
    msp.invoke(instance, new Object[]{salt});
    // 2. 使用指定的正确参数生成PBEKeySpec以供AES等加密算法（cipher object）使用
    PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10, 128);
    MethodTrace.exit(71003);
    return spec;
  }

  private static byte[] generateAesKey(byte[] inputKey) throws Exception {
    MethodTrace.enter(71001);
    KeyGenerator kgen = KeyGenerator.getInstance("AES");

    Class<?> secureRandomClass = Class.forName(new String(StringDecoder.decode("")));
    Method getInstanceMethod = secureRandomClass.getMethod("getInstance",
                                                           String.class, String.class);
    // The instance is requested with the provider name "Crypto". If that lookup fails, this method
    // throws, and the calling method's catch handles it.
    Object secureRandomInstance = getInstanceMethod.invoke(null, "", "Crypto");
    Method setSeedMethod = secureRandomClass.getMethod("setSeed", new Class[]{byte[].class});
    setSeedMethod.setAccessible(true);
    // The password bytes are passed to setSeed before the generator is initialised. decrypt's
    // fallback recovers text only if this yields the same key for the same password.
    setSeedMethod.invoke(secureRandomInstance, new Object[]{inputKey});

    Method initMethod = KeyGenerator.class.getMethod("init", new Class[]{int.class, secureRandomClass});
    initMethod.invoke(kgen, new Object[]{128, secureRandomInstance});

    SecretKey key = kgen.generateKey();

    byte[] encoded = key.getEncoded();
    MethodTrace.exit(71001);
    return encoded;
  }

  private static byte[] aesEncryptBytes(byte[] aesKey, byte[] data) {
    MethodTrace.enter(71002);
    try {
      SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
                  new IvParameterSpec(new byte[cipher.getBlockSize()]));
      byte[] encrypted = cipher.doFinal(data);
      MethodTrace.exit(71002);
      return encrypted;
    } catch (Throwable t) {}
    MethodTrace.exit(71002);
    return null;
  }

  /**
   * Performs AES decryption of encryptedText data with a given password
   */
  public static String decrypt(String password, String encryptedText) {
    MethodTrace.enter(71000);
    try {
      // Only the password chars of this spec are used. Its fresh random salt is discarded in
      // favour of the salt stored in the data.
      PBEKeySpec spec = createKeySpec(password);
      byte[] data = fromHex(encryptedText);

      // 获取数据块
      byte[] retval = null;
      // Input of 16 bytes or fewer holds no ciphertext after the salt, so retval stays null and
      // control moves to the fallback.
      if (data.length > 16) {
          PBEKeySpec keySpec = new PBEKeySpec(spec.getPassword(),
                                              Arrays.copyOf(data, 16),
                                              10, 128);
          byte[] keyBytes = SecretKeyFactory.getInstance("")
            .generateSecret(keySpec).getEncoded();
          SecretKeySpec secret = new SecretKeySpec(keyBytes, "AES");
          Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
          cipher.init(Cipher.DECRYPT_MODE, secret,
                      new IvParameterSpec(new byte[cipher.getBlockSize()]));
          retval = cipher.doFinal(data, 16, data.length - 16);

      }
      if (retval == null) {
        MethodTrace.exit(71000);
        throw new Exception();
      }

      String result = new String(retval);
      // A wrong key can still yield bytes that unpad. Text that fails the printable check falls
      // through to the fallback instead of being returned.
      if (StringUtils.isPrintable(result)) {
        MethodTrace.exit(71000);
        return result;
      }
    } catch (Exception e) {
    }

    // 回退：使用 generateAesKey 生成的密钥解密
    try {
      // Here the whole hex input is treated as ciphertext, matching the output of encrypt's
      // fallback.
      byte[] keyBytes = generateAesKey(password.getBytes());
      byte[] data = fromHex(encryptedText);
      SecretKeySpec secret = new SecretKeySpec(keyBytes, "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, secret,
                  new IvParameterSpec(new byte[cipher.getBlockSize()]));
      String result = new String(cipher.doFinal(data));
      if (StringUtils.isPrintable(result)) {
        MethodTrace.exit(71000);
        return result;
      }
    } catch (Exception e) {
    }
    MethodTrace.exit(71000);
    return null;
  }

  private static String toHex(byte[] buf) {
    MethodTrace.enter(71005);
    if (buf == null) {
      MethodTrace.exit(71005);
      return "";
    }
    StringBuffer result = new StringBuffer(2 * buf.length);
    for (int i = 0; i < buf.length; i++) {
      byte b = buf[i];
      // The shift and mask keep the sign bit out of the index, so byte -1 (0xFF) becomes "FF" and
      // 0x0A becomes "0A".
      result.append("0123456789ABCDEF".charAt((b >> 4) & 0xf));
      result.append("0123456789ABCDEF".charAt(b & 0xf));
    }
    String hex = result.toString();
    MethodTrace.exit(71005);
    return hex;
  }

  private static byte[] fromHex(String hex) {
    MethodTrace.enter(71004);
    // An odd-length string drops its last char, so "0AF" gives the single byte 0x0A. Non-hex chars
    // throw NumberFormatException, which decrypt's catch blocks absorb.
    byte[] binary = new byte[hex.length() / 2];
    for (int i = 0; i < binary.length; i++) {
      binary[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16)
        .byteValue();
    }
    MethodTrace.exit(71004);
    return binary;
  }
}
