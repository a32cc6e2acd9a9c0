/*
 * Contract for a downloader that writes a URL's data to an output stream, with separate cancel and
 * finish calls.
 */
package com.galleza.windmoon;

import com.huawei.appmarket.component.buoycircle.impl.update.http.CanceledException;

import java.io.IOException;
import java.io.OutputStream;

public interface requireContext {
    void cancel();

    /**
     * Takes start and length ints and may fail with an IOException or a CanceledException.
     */
    int download(String url, OutputStream output, int start, int length) throws IOException, CanceledException;

    void finish();
}
