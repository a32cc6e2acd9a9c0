// Stand-in for com.webank.record.WeMediaManager of the WeBank cloud face-verification SDK (its video recorder) (not served here): no encoder is created here,
// so nothing is recorded.
package com.webank.record;

import android.content.Context;

public class WeMediaManager {
    private static final WeMediaManager INSTANCE = new WeMediaManager();

    public static WeMediaManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public boolean createMediaCodec(Context context, int cameraId, int width, int height) {
        return false;
    }

    public void start() {
    }

    public void stop(boolean finished) {
    }

    public void destroy() {
    }

    public void onPreviewFrame(byte[] data, int width, int height) {
    }

    public String getH264Path() {
        return null;
    }
}
