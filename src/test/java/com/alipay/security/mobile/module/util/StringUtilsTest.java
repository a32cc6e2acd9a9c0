/*
 * Checks that gzipBase64 and gunzipBase64 round-trip a short JSON text unchanged; this holds only
 * if each exactly undoes the other, character encoding included.
 */
package com.alipay.security.mobile.module.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text compressed and encoded by gzipBase64, read back by gunzipBase64. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void gunzipBase64GivesBackTheTextThatGzipBase64Encoded() {
        String text = "{\"device\":\"phone\",\"os\":\"android\"}";
        assertEquals(text, StringUtils.gunzipBase64(StringUtils.gzipBase64(text)));
    }
}
