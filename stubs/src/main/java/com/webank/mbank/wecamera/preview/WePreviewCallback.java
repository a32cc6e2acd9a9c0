// Stand-in for com.webank.mbank.wecamera.preview.WePreviewCallback of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.preview;

public class WePreviewCallback {
}
