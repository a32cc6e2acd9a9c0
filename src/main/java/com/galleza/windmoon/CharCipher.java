package com.galleza.windmoon;

/**
 * The decrypting part of a 16-bit variant of the TEA algorithm.
 */
public class CharCipher {

    /**
     * Decrypts the two-char block in {@code chars} with the four key chars. The result is placed in
     * place of the input array.
     *
     */
    public static void decode(char[] chars, char charAt0, char charAt1, char charAt2, char charAt3) {
        // Set up Magic Numbers and the round count
        char delta = 0x9e37;
        // Starts at delta times 16 cut to 16 bits (0x9e370 becomes 0xe370) and drops by delta each
        // round, reaching zero after the last.
        char sum = 0xe370;
        final int TX = 16;
        for (int y, index, z = 0; z < TX; ++z) {
            index = chars[0] + sum;
            y = (chars[0] << 4) + charAt2;
            y ^= index;
            index = (chars[0] >>> 5) + charAt3;
            y ^= index;
            // Char subtraction wraps modulo 65536. chars[1] changes before chars[0] reads it, so
            // their order matters.
            chars[1] -= y;
            index = chars[1] + sum;
            y = (chars[1] << 4) + charAt0;
            y ^= index;
            index = (chars[1] >>> 5) + charAt1;
            y ^= index;
            chars[0] -= y;
            sum -= delta;
        }
    }

}
