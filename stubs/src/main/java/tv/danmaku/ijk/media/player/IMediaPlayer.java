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

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfo2Listener(OnInfo2Listener listener);

    /** The fork's timestamp of the extra (side) stream, in milliseconds. */
    long getExtraTS();
}
