// Stand-in for com.webank.facelight.tools.ClickGuard of the WeBank face-verification SDK (not served here).
package com.webank.facelight.tools;

public class ClickGuard {
}
