/*
 * Receives an update's state changes and file progress as byte count, total length and percentage.
 */
package com.galleza.windmoon;

import com.huawei.appmarket.component.buoycircle.impl.update.ui.UpdateBean;

import java.io.File;

public interface UpdateCallback {
    void onStateChanged(int state, UpdateBean request);

    void onFileProgress(int bytesRead, int contentLength, int percent, File file);
}
