// Stand-in for com.tencent.youtufacelive.tools.YTFaceLiveLogger of the WeBank face-verification SDK (not served here).
package com.tencent.youtufacelive.tools;

public class YTFaceLiveLogger {
}
