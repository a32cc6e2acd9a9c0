// Stand-in for com.webank.facelight.config.FaceVerifyConfig of the WeBank face-verification SDK (not served here).
package com.webank.facelight.config;

public class FaceVerifyConfig {
}
