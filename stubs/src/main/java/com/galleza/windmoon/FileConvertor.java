// Stand-in for the Meishe SDK's media file convertor (transcoding a video file into the engine's
// format), under the name its caller imports. Meishe is not available here (see com.meicam.sdk):
// no licence is taken and every conversion is refused (-1), so no callback follows.
package com.galleza.windmoon;

import android.content.Context;

public class FileConvertor {
    /** Told when a conversion has finished, with the converted file's path. */
    public interface Callback {
        void convertComplete(String dstPath);
    }

    /** Told a conversion's progress in percent. */
    public interface Listener {
        void convertProgress(int progress);
    }

    private final Callback callback;
    private Listener listener;

    public FileConvertor(Callback callback) {
        this.callback = callback;
    }

    public static void initLicense(Context context, byte[] license) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int convert(String srcPath, String dstPath, ConvertConfig config) {
        return -1;
    }

    public void start() {
    }

    public void cancel() {
    }

    public void handleMessage() {
    }
}
