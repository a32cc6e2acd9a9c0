/*
 * Contract for running an update request that reports through an UpdateCallback, plus flush.
 */
package com.galleza.windmoon;

import com.huawei.appmarket.component.buoycircle.impl.update.ui.UpdateBean;

public interface Updater {
    void update(UpdateCallback response, UpdateBean request);

    void flush();
}
