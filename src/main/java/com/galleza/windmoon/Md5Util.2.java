/*
 * Computes MD5 digests and renders them as hex text: md5Hex turns a string into bytes, md5 digests
 * them, and toHexString maps each byte to two characters from HEX_DIGITS.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import java.security.MessageDigest;

@Deprecated
public class Md5Util
{
  private static char[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
  
  @Deprecated
  public static String md5Hex(String text)
  {
    MethodTrace.enter(72799);
    // Null and empty input return "" without hashing.
    if (TextUtils.isEmpty(text))
    {
      MethodTrace.exit(72799);
      return "";
    }
    // getBytes() uses the platform default charset, so non-ASCII text can hash differently across
    // devices.
    String hash = md5(text.getBytes());
    MethodTrace.exit(72799);
    return hash;
  }
  
  @Deprecated
  public static String md5(byte[] data)
  {
    MethodTrace.enter(72800);
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(data);
      String hex = toHexString(digest.digest());
      MethodTrace.exit(72800);
      return hex;
    }
    catch (Exception e)
    {
      // The failure is only logged, and callers get null.
      e.printStackTrace();
    }
    MethodTrace.exit(72800);
    return null;
  }
  
  private static String toHexString(byte[] bytes)
  {
    MethodTrace.enter(72801);
    int length = bytes.length;
    char[] chars = new char[length * 2];
    int pos = 0;
    int i = 0;
    while (i < length)
    {
      int value = bytes[i];
      int next = pos + 1;
      // Sign extension is masked off, so byte -1 yields index 15 for both characters; a 16-byte
      // digest gives 32 characters.
      chars[pos] = HEX_DIGITS[(value >>> 4 & 0xF)];
      pos = next + 1;
      chars[next] = HEX_DIGITS[(value & 0xF)];
      i += 1;
    }
    String hex = new String(chars);
    MethodTrace.exit(72801);
    return hex;
  }
}
