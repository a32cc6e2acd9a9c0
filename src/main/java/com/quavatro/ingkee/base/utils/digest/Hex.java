package com.quavatro.ingkee.base.utils.digest;

/**
 * The app's name for Apache Commons Codec's hex encoder (encodeHexString and the rest).
 */
public class Hex extends org.apache.commons.codec.binary.Hex {
}
