// Stand-in for com.tencent.youtufacelive.tools.YTUtils of the WeBank face-verification SDK (not served here).
package com.tencent.youtufacelive.tools;

public class YTUtils {
}
