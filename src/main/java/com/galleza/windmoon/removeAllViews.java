/*
 * Implements the onRequestChildFocus encoder as Base64 over UTF-8 bytes; both methods ignore the
 * key, so every key gets the same transform and decode reverses encode.
 */
package com.galleza.windmoon;

import android.util.Base64;

import java.nio.charset.Charset;

public class removeAllViews implements onRequestChildFocus {

    private final Charset charset;

    public removeAllViews() {
        removeOnDestinationChangedListener.enter(45095);
        this.charset = Charset.forName("UTF-8");
        removeOnDestinationChangedListener.exit(45095);
    }

    @Override
    public String encode(String key, String data) throws Exception {
        removeOnDestinationChangedListener.enter(45096);
        // Base64.DEFAULT wraps long output and ends it with a newline, so "hi" becomes "aGk=\n";
        // decode with DEFAULT accepts this form.
        String encode = Base64.encodeToString(data.getBytes(charset), Base64.DEFAULT);
        removeOnDestinationChangedListener.exit(45096);
        return encode;
    }

    @Override
    public String decode(String key, String data) throws Exception {
        removeOnDestinationChangedListener.enter(45097);
        String decode = new String(Base64.decode(data, Base64.DEFAULT), charset);
        removeOnDestinationChangedListener.exit(45097);
        return decode;
    }
}
