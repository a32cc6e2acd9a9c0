// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (the player interface, in the
// forked form the code uses): the listeners and members that the code uses on a player.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /** The fork's extra info callback (what, extra, arg, payload). */
    interface OnInfo2Listener {
        boolean onInfo(int what, int extra, int arg, Object content);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    /** The fork's message callback (what, payload). */
    interface OnInkeMessageListener {
        void onMessage(int what, Object content);
    }

    interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, android.os.Bundle args);
    }

    interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level);
    }

    void start();

    void pause();

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnInkeMessageListener(OnInkeMessageListener listener);

    void setOnNativeInvokeListener(OnNativeInvokeListener listener);

    void setOnMediaCodecSelectListener(OnMediaCodecSelectListener listener);

    void setOnInfo2Listener(OnInfo2Listener listener);

    /** The fork's timestamp of the extra (side) stream, in milliseconds. */
    long getExtraTS();
}
