// Stand-in for com.webank.mbank.wecamera.preview.WePreviewCallback of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here).
package com.webank.mbank.wecamera.preview;

public interface WePreviewCallback {
    void arrive(Frame frame);
}
