// Stand-in for the project's pairwise string cipher (com.galleza.windmoon.PairCipher), which the
// first commit lacks. The strings it hid are not decoded here: each pair is left as it is.
package com.galleza.windmoon;

public class PairCipher {
    public static void decrypt(char[] pair, char firstKey, char secondKey, char thirdKey, char fourthKey) {
    }
}
