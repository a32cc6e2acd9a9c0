// Stand-in for com.webank.facelight.ui.FaceVerifyStatus of the WeBank face-verification SDK (not served here).
package com.webank.facelight.ui;

public class FaceVerifyStatus {
}
