/*
 * Contract for a view that shows video from an IMediaPlayer. Callers set size, sample aspect
 * ratio, rotation and aspect mode, and register listeners that receive a VideoSurface. A
 * VideoSurface binds a player, can be released and points back to its owner.
 */
package com.galleza.windmoon;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface VideoRenderView {

    interface VideoViewListener {
        void onSurfaceCreated(VideoSurface holder);

        void onSurfaceChanged(VideoSurface holder, int format, int w, int h);

        void onSurfaceChanged(VideoSurface holder, int w, int h);
    }

    interface VideoSurface {
        void bindPlayer(IMediaPlayer mp);

        void release();

        VideoRenderView getOwner();
    }

    View getView();

    boolean isValid();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addListener(VideoViewListener listener);

    void removeListener(VideoViewListener listener);
}
