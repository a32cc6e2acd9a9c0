// Stand-in for SVGAPlayer's SVGACanvasDrawer (the frame renderer the first commit's SvgaDrawable
// draws through) and for the audio parts of its SVGAVideoEntity. SVGA rendering is not available
// here (see the stand-in SVGAParser: no movie is ever decoded), so nothing is drawn and a movie
// has no sounds to stop.
package com.galleza.windmoon

import android.graphics.Canvas
import android.media.SoundPool
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.utils.SVGARect

/** The dynamic images and texts drawn over a movie's sprites, by the names their callers give them. */
typealias SvgaDynamicItem = DynamicContent
typealias PendingImageDrawable = DynamicContent

/** A movie with its dynamic content as a drawable, under the privilege page's name. */
typealias SVGAVideoEntityOperator = SvgaDrawable

class SvgaRenderer(val videoItem: SVGAVideoEntity, val dynamicItem: SvgaDynamicItem) {
    /** Draws nothing: there is no SVGA renderer. */
    @Suppress("UNUSED_PARAMETER")
    fun render(canvas: Canvas, frameIndex: Int, scaleType: ImageView.ScaleType) = Unit
}

/** The movie's audio clips; no movie is decoded here, so there are none. */
val SVGAVideoEntity.sprites: List<SvgaAudioEntity> get() = emptyList()

/** The pool that plays the movie's audio; none without a decoded movie. */
val SVGAVideoEntity.soundPool: SoundPool? get() = null

fun SVGAVideoEntity.releaseAudio() = Unit

/** The movie's sprite layers; none, since no movie is decoded here. */
fun SVGAVideoEntity.getLayerList(): List<SpriteData> = emptyList()

/** The movie's canvas size; zero without a decoded movie (nothing is scaled then). */
fun SVGAVideoEntity.getVideoSize(): SVGARect = SVGARect(0.0, 0.0, 0.0, 0.0)
