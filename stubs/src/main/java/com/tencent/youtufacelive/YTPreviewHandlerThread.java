// Stand-in for com.tencent.youtufacelive.YTPreviewHandlerThread of the WeBank face-verification SDK (not served here).
package com.tencent.youtufacelive;

public class YTPreviewHandlerThread {
}
