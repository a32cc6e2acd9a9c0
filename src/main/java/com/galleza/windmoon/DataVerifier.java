/*
 * Contract for checking bytes against three strings and hashing text.
 */
package com.galleza.windmoon;

interface DataVerifier {
    boolean verifyData(byte[] data, String first, String second, String third);

    String hashValue(String input);
}
