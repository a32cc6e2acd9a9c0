package com.quavatro.ingkee.mechanism.shuzilm;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * The Shuzilm DDI server's answer to a device id query (ddi.shuzilm.cn/q): err 0 is a valid
 * answer, device_type 1 marks an emulator.
 */
public class DDIResponse implements ProguardKeep {
    public int err;
    public int device_type;

    public boolean isSuccessful() {
        return err == 0;
    }

    public boolean isEmulator() {
        return device_type == 1;
    }
}
