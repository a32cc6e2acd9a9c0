// Stand-in for com.webank.facelight.R of the WeBank face-verification SDK (not served here).
package com.webank.facelight;

public class R {
}
