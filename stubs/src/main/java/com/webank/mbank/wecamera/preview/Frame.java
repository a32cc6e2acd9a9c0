// Stand-in for com.webank.mbank.wecamera.preview.Frame of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): a preview frame (none arrives here).
package com.webank.mbank.wecamera.preview;

import com.webank.mbank.wecamera.config.feature.Size;

public class Frame {
    private final Size size;
    private final byte[] data;

    public Frame(Size size, byte[] data) {
        this.size = size;
        this.data = data;
    }

    public byte[] data() {
        return data;
    }

    public Size previewSize() {
        return size;
    }
}
