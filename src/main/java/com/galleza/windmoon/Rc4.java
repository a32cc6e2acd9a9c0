/*
 * Implements the RC4 stream cipher. createKeyState runs the key schedule over a 256-byte
 * permutation, and rc4Crypt walks that permutation to make a keystream it XORs with the data.
 * Because XOR undoes itself, one call both encrypts and decrypts, and each call restarts the
 * keystream from the key.
 */
package com.galleza.windmoon;

public class Rc4 {
    static {
        MethodTracer.enter(40822);
        MethodTracer.exit(40822);
    }

    public static byte[] rc4Crypt(byte[] data, String key) {
        MethodTracer.enter(40820);
        byte[] keyState = createKeyState(key);
        int keyX = 0;
        int keyY = 0;
        // The output is the same length as the input, and empty data returns an empty array.
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            keyX = (keyX + 1) & 255;
            keyY = ((keyState[keyX] & 0xff) + keyY) & 255;
            byte b = keyState[keyX];
            keyState[keyX] = keyState[keyY];
            keyState[keyY] = b;
            result[i] = (byte) (data[i] ^ keyState[((keyState[keyX] & 0xff) + (keyState[keyY] & 0xff)) & 255]);
        }
        MethodTracer.exit(40820);
        return result;
    }

    private static byte[] createKeyState(String key) {
        MethodTracer.enter(40821);
        byte[] keyState = new byte[256];
        int keyLength = 0;
        for (int i = 0; i < 256; i++) {
            keyState[i] = (byte) i;
        }
        // getBytes uses the platform default charset, so non-ASCII keys give charset-dependent
        // bytes. An empty key returns null here.
        byte[] keyBytes = key.getBytes();
        if (keyBytes.length == 0) {
            MethodTracer.exit(40821);
            return null;
        }
        int j = 0;
        int keyIndex = 0;
        while (keyLength < 256) {
            j = ((keyBytes[keyIndex] & 0xff) + (keyState[keyLength] & 0xff) + j) & 255;
            byte b = keyState[keyLength];
            keyState[keyLength] = keyState[j];
            keyState[j] = b;
            keyIndex = (keyIndex + 1) % keyBytes.length;
            keyLength++;
        }
        MethodTracer.exit(40821);
        return keyState;
    }
}
