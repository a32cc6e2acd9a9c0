package com.galleza.windmoon;

/** Turns a stored value into its saved form and back; the key names the value. */
public interface onRequestChildFocus {
    String encode(String key, String data) throws Exception;

    String decode(String key, String data) throws Exception;
}
