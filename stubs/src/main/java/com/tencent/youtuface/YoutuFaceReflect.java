// Stand-in for com.tencent.youtuface.YoutuFaceReflect of the Tencent YouTu face-liveness library bundled with the WeBank face SDK (not served here): the reflection-liveness engine;
// it is absent here, so it has no best picture.
package com.tencent.youtuface;

import android.graphics.Bitmap;

public class YoutuFaceReflect {
    public static final int TIME_REGULATION_LOOSE = 0;
    private static final YoutuFaceReflect INSTANCE = new YoutuFaceReflect();
    private float isoBackup;

    public static YoutuFaceReflect getInstance() {
        return INSTANCE;
    }

    public void FRInit(boolean reset) {
    }

    public void FRSetTimeRegulationStrength(int strength) {
    }

    public Bitmap FRGetBestImg() {
        return null;
    }

    public void FRSetISObackup(float iso) {
        isoBackup = iso;
    }

    public float FRGetISObackup() {
        return isoBackup;
    }

    public void FRSetISOchangeTime(Timeval time) {
    }

    public void FRSetDoingDelayCalc(boolean doing) {
    }
}
