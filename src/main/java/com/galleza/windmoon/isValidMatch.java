/*
 * Single-method callback interface that receives one text string.
 */
package com.galleza.windmoon;

public interface isValidMatch {
    void handleMessage(String text);
}
