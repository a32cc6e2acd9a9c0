// Stand-in for com.quavatro.meelivevideo.VideoPlayer, the stream player of the project's video engine,
// whose native libraries are not in the first commit. Video engine, plain: nothing is played and no
// event follows; the ijk player it exposes only keeps its listeners.
package com.quavatro.meelivevideo;

import android.content.Context;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayer {
    public enum PlayerStreamType {
        PLAYER_STREAM_TYPE_LIVE, PLAYER_STREAM_TYPE_VOD
    }

    /**
     * Its start and pause do nothing and do not change this player's playing flag; the listener
     * setters drop their listeners, and getExtraTS always gives 0.
     */
    public final IMediaPlayer ijkMediaPlayer = new IMediaPlayer() {
        @Override
        public void start() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
        }

        @Override
        public void setOnInkeMessageListener(OnInkeMessageListener listener) {
        }

        @Override
        public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        }

        @Override
        public void setOnMediaCodecSelectListener(OnMediaCodecSelectListener listener) {
        }

        @Override
        public void setOnInfo2Listener(OnInfo2Listener listener) {
        }

        @Override
        public long getExtraTS() {
            return 0;
        }
    };

    /**
     * The only state besides the context; false on construction and changed only by the four
     * control methods below.
     */
    private boolean playing;

    protected Context context;

    /**
     * Keeps the context; the ijkMediaPlayer field is already created before this body runs.
     */
    public VideoPlayer(Context context) {
        this.context = context;
    }

    /**
     * Static and shared by all players, yet the listener is not kept.
     */
    public static void setCacheDownloadInfoListener(VideoEvent.CacheDownloadInfoEventListener listener) {
    }

    public void setEventListener(VideoEvent.EventListener listener) {
    }

    public void setVideoRotationChangedEventListener(VideoEvent.VideoRotationChangedEventListener listener) {
    }

    public void setVideoSizeChangedListener(VideoEvent.VideoSizeChangedListener listener) {
    }

    /**
     * The stream type is not stored, so live and VOD behave the same here.
     */
    public void setStreamType(PlayerStreamType type) {
    }

    /**
     * The URL is not kept, and isAutoStart does not set playing; only start() does.
     */
    public void setStreamUrl(String url, boolean isAutoStart) {
    }

    public void setPlayerCachePreload(String dir, long maxBytes) {
    }

    /**
     * Nothing is cached or played; isPlaying is unaffected.
     */
    public void playCache(String vid, String path) {
    }

    public void setLoopPlay(boolean loop) {
    }

    public void setDisplay(Surface surface) {
    }

    public void setAudioSID(int sid) {
    }

    /**
     * Volume values are neither stored nor range-checked.
     */
    public void setAllVolume(float volume) {
    }

    public void setVolume(float volume) {
    }

    /** Nothing is played, so the voice power is 0. */
    public int getVoicePower() {
        return 0;
    }

    public void setAudioMute(boolean mute) {
    }

    public void setRoomAuditNotifyListener(VideoEvent.RoomAuditNotifyListener listener) {
    }

    /** Between start() and pause()/stop()/release(). */
    public boolean isPlaying() {
        return playing;
    }

    public void streamInfoCallback(int what, int timeUpdate, long arg1, long arg2, String info, int error, String obj) {
    }

    public void outerNotifyCallback(String roomId, String puid, String channelKey, int error, String obj, String extend) {
    }

    /**
     * Sets the flag whether or not a URL was given; start after release makes isPlaying true
     * again.
     */
    public void start() {
        playing = true;
    }

    /**
     * Pause, stop and release all just clear the flag, so isPlaying cannot tell them apart.
     */
    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    /**
     * Nothing is freed; the player can still be started afterwards.
     */
    public void release() {
        playing = false;
    }
}
