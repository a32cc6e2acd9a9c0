// Stand-in for com.quavatro.meelivevideo.quality.QualityAssurance of the project's video engine (meelivevideo), whose native quality reporting is not in the first commit:
// nothing is collected or submitted here.
package com.quavatro.meelivevideo.quality;

import com.quavatro.meelivevideo.quality.maidian.SDkVersion;

public class QualityAssurance {
    public static void setLiveInfoPostFrequency(int frequency) {
    }

    public static void addCustomNetWorkParam(double extentX, double extentY, double offsetX, double offsetY) {
    }

    public static void cleanCustomNetWorkparam() {
    }

    public static void setCustomNetWorkStatus(int submitType, int status, long startTime, long endTime) {
    }

    public static void submitNetWorkStatus() {
    }

    public static void changeLogType(int type) {
    }

    /** The native engine's version: SDkVersion's, empty without the engine. */
    public static String getSDKVersion() {
        return SDkVersion.sdk_cv;
    }
}
