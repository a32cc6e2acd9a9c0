// Stand-in for com.quavatro.meelivevideo.quality.QualityAssurance of the project's video engine (meelivevideo), whose native quality reporting is not in the first commit:
// nothing is collected or submitted here.
package com.quavatro.meelivevideo.quality;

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
}
