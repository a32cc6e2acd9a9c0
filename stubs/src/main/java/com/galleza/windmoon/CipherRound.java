// Stand-in for the project's round step of its hidden-string cipher (com.galleza.windmoon.CipherRound),
// which the first commit lacks. The strings it hid are not decoded here: the state is left as it is.
package com.galleza.windmoon;

public class CipherRound {
    public static void step(char[] round, char[] salt, int index) {
    }
}
