package com.quavatro.ingkee.base.utils.digest;

/**
 * The app's name for Apache Commons Codec's digests (md5Hex, getSha1Digest and the rest).
 */
public class DigestUtils extends org.apache.commons.codec.digest.DigestUtils {
}
