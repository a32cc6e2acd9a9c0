/*
 * Mutable box around one String, kept in a public field.
 */
package com.galleza.windmoon;

public class StringHolder {
    public String value;

    public StringHolder(String str) {
        this.value = str;
    }
}
