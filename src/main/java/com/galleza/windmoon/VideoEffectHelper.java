package com.galleza.windmoon;

import com.quavatro.meelivevideo.VideoEffect;

/**
 * 视频信息与音轨提取
 */
public class VideoEffectHelper {
    /**
     * 获取视频宽度
     *
     * @param video 视频路径
     * @return 视频宽度
     */
    public static long getVideoWidth(final String video) {
        MethodTracer.begin(110921);
        // No check is made on the path or on the returned value here.
        long j = VideoEffect.getVideoWidth(video);
        MethodTracer.end(110921);
        return j;
    }

    /**
     * 获取视频高度
     *
     * @param video 视频路径
     * @return 视频高度
     */
    public static long getVideoHeight(final String video) {
        MethodTracer.begin(110923);
        long j = VideoEffect.getVideoHeight(video);
        MethodTracer.end(110923);
        return j;
    }

    /**
     * 提取影片的音轨，并保存到指定位置
     *
     * @param video       视频来源
     * @param outputAudio 输出的音轨位置
     * @return 提取结果
     */
    public static boolean extractAudioTrack(final String video, final String outputAudio) {
        MethodTracer.begin(110929);
        // The native call reports success as 0; any other code becomes false, and the code itself
        // is dropped.
        boolean b = VideoEffect.extractAudioTrack(video, outputAudio) == 0;
        MethodTracer.end(110929);
        return b;
    }
}
