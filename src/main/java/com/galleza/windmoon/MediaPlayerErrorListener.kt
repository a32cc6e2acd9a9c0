/*
 * Adapts a lambda to the ijkplayer error listener and returns the lambda's Boolean unchanged as
 * the handled result.
 */
package com.galleza.windmoon

import tv.danmaku.ijk.media.player.IMediaPlayer

internal class MediaPlayerErrorListener(private val onErrorHandler: (mp: IMediaPlayer?, what : Int, extra: Int) -> Boolean) : IMediaPlayer.OnErrorListener {
    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        MethodTracer.enter(10006)
        val processed = onErrorHandler(mp, what, extra)
        MethodTracer.exit(10006)
        return processed
    }
}
