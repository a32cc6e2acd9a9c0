package com.galleza.windmoon

import android.content.Context
import com.quavatro.meelivevideo.VideoPlayer

/** A player for one pulled stream. */
fun createVideoPlayer(context: Context): VideoPlayer = VideoPlayer(context)
