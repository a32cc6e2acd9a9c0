// Stand-in for com.quavatro.meelivevideo.VideoGift.VideoGiftReader of the project's video engine (meelivevideo), whose
// native video-gift decoder is not in the first commit: it answers as a phone without that decoder (start fails with a
// format error, so VideoGiftPlayer reports formatError and plays nothing).
package com.quavatro.meelivevideo.VideoGift;

public class VideoGiftReader {

    /** Hears of each decoded frame; a result of 1 means the stream ended. */
    public interface FrameListener {
        void onFrameAvailable(int result);
    }

    private FrameListener frameListener;

    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    /** 0 when decoding started, -1 when the file does not exist, another value when it cannot be decoded. */
    public int start(String path) {
        if (path == null || !new java.io.File(path).exists()) {
            return -1;
        }
        return -2;
    }

    public void stop() {
    }

    public int getDuration() {
        return 0;
    }

    /** The texture of the next decoded frame; -1 when there is none. */
    public int getNextTextureId() {
        return -1;
    }
}
