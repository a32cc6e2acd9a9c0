// Stand-in for com.webank.facelight.tools.CountDownHelper of the WeBank face-verification SDK (not served here).
package com.webank.facelight.tools;

public class CountDownHelper {
}
