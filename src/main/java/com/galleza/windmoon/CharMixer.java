package com.galleza.windmoon;

public class CharMixer {
    // One multiply step over two four-slot buffers: the remainder goes to pair, the quotient to target, both at (start + 3) % 4.
    public static void mixPair(char[] pair, char[] target, int start) {
        // Held in c because the next line still reads pair[(start + 3) % 4], which this value
        // overwrites.
        char c = (char) (((pair[start % 4] * 32718) + target[(start + 2) % 4]) % 65535);
        target[(start + 3) % 4] = (char) (((pair[(start + 3) % 4] * 32718) + target[(start + 2) % 4]) / 65535);
        pair[(start + 3) % 4] = c;
    }
}
