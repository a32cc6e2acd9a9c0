/*
 * Converts an SVGA video entity into per-frame layer data and computes how the video size scales
 * onto a canvas. getFrameInfos picks each layer's frame at an index, and the open drawFrame only
 * runs the scale calculation in this base form.
 */
package com.galleza.windmoon

import android.graphics.Canvas
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAVideoEntity

open class FrameDrawer(val videoItem: SVGAVideoEntity) {

    val renderer = ImageScaleCalculator()

    fun getFrameInfos(frameIndex : Int) : List<FrameInfo>{
        return videoItem.getLayerList().mapNotNull {
            val imageKey = it.imageKey
            // Matte layers are kept even when transparent
            val entry = if (frameIndex in 0 until it.frames.size
                && imageKey != null
                && (imageKey.endsWith(".matte") || it.frames[frameIndex].alpha > 0)) {
                FrameInfo(it.matteKey, it.imageKey, it.frames[frameIndex])
            } else {
                null
            }
            entry
        }
    }

    open fun drawFrame(canvas: Canvas, frameIndex: Int, scaleType: ImageView.ScaleType) {
        renderer.calculate(canvas.width.toFloat(), canvas.height.toFloat(), videoItem.getVideoSize().width.toFloat(), videoItem.getVideoSize().height.toFloat(), scaleType)
    }

    inner class FrameInfo(val name : String?, val path : String?, val entry: SpriteFrameData)

}
