// Stand-in for com.webank.facelight.tools.ClickGuard of the WeBank cloud face-verification SDK (not served here): nothing to reset here.
package com.webank.facelight.tools;

public class ClickGuard {
    public static void reset() {
    }
}
