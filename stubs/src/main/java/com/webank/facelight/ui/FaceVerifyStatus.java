// Stand-in for com.webank.facelight.ui.FaceVerifyStatus of the WeBank cloud face-verification SDK (not served here): the
// verification modes the caller chooses from.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        REFLECTION
    }
}
