/*
 * Computes a SHA-1 digest of a string's UTF-8 bytes and appends each byte as formatted by
 * String.format. Blank input and any exception both give null. The body is the same as
 * StringUtils.sha1Hex, so a change to one is not reflected in the other.
 */
package com.alipay.security.mobile.module.util.crypto;

import com.alipay.security.mobile.module.util.StringUtils;
import com.galleza.windmoon.MethodTrace;

import java.security.MessageDigest;

/**
 * Static helper methods producing cryptographic hashes of various objects.
 */
public final class Hashes {
  public static String sha1Hex(String value) {
    MethodTrace.enter(71052);
    try {
      // Null, empty and all-whitespace strings return null before hashing.
      if (StringUtils.isBlank(value)) {
        MethodTrace.exit(71052);
        return null;
      }
      MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
      mDigest.update(value.getBytes("UTF-8"));
      byte byteData[] = mDigest.digest();
      StringBuilder hexString = new StringBuilder();
      for (int i = 0; i < byteData.length; i++) {
        hexString.append(String.format("", byteData[i]));
      }
      String hex = hexString.toString();
      MethodTrace.exit(71052);
      return hex;
    } catch (Exception e) {
    }
    MethodTrace.exit(71052);
    return null;
  }
}
