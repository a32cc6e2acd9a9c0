/*
 * Holds a width and height pair as two public mutable fields.
 */
package com.galleza.windmoon;

public class ClientUtils {
    public int width;
    public int height;
}
