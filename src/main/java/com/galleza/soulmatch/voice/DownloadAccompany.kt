package com.galleza.soulmatch.voice

import com.galleza.soulmatch.voice.model.VoiceCard

/**
 * One compile of a voice card over its accompaniment, as [CompileOnSubscribe], [CompileCallback]
 * and [HandlerExecutor] use it: the page, the card whose status the compile publishes, the
 * recorded voice at [path], and the editor's compile targets ([FastVideoEditor.complieAudioTimeline]:
 * the video to [audioPath], the audio extracted from it to [outputPath], which is the result).
 */
class DownloadAccompany(
    val activity: VoiceCardCreateActivity,
    val card: VoiceCard,
    val path: String,
    val audioPath: String,
    val outputPath: String
)
