/*
 * Pass-through codec: encode and decode both return the value unchanged, and the key is ignored.
 */
package com.galleza.windmoon;

public class requestSimpleAnimationsInNextLayout implements onRequestChildFocus {
    @Override
    public String encode(String key, String value) throws Exception {
        return value;
    }

    @Override
    public String decode(String key, String value) throws Exception {
        return value;
    }
}
