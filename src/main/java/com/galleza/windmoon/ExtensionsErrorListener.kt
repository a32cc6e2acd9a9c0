/*
 * Animates one falling sprite on a Canvas. Each draw call moves it diagonally by a per-phase step:
 * it fades in across startRegion, stays fully opaque until endRegion, fades out across endRegion,
 * then respawns at y = 0. Callers set the three durations, call computeSteps, then call draw once
 * per frame. Mode 0 sprites get a random scale and respawn only while the shared EffectMode.count
 * is below the given count.
 */
package com.galleza.windmoon

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.galleza.windmoon.ExtensionsManager.EffectMode
import kotlin.random.Random

class ExtensionsErrorListener {

    class ExtensionsErrorCode(
            private var startX: Float,
            private var endX: Float,
            private var startY: Float,
            endY: Float,
            private var angle: Float,
            private var bitmap: Bitmap,
            private val paint: Paint,
            private val random: Random,
            private val matrix: Matrix,
            private val startRegion: RectF,
            private val endRegion: RectF,
            private var bitmapWidth: Float,
            private var bitmapHeight: Float
    ) {
        private var x = startX
        private var y = startY

        /**
         * Turns the angle in degrees into its tangent, which converts each vertical step into
         * horizontal drift. It is computed once, so later angle changes in mode 2 only rotate the
         * bitmap.
         */
        private val radians = angle * Math.PI / 180
        private val tanAngle = kotlin.math.tan(radians).toFloat()

        private var mode = 0

        /**
         * -1 means the clock has not started; draw stamps it on its first call.
         */
        private var startTimeMillis: Long = -1

        private var alpha = 0f
        private var scale = 1f

        /**
         * Starting step lies in [4, 8). Update keeps this value only while y is at or past
         * endRegion.bottom, where no phase branch reassigns it.
         */
        private var step = random.nextFloat() * 4 + 4

        private var stepAppear = 0f
        private var stepMiddle = 0f
        private var stepDisappear = 0f

        private var alphaAppearStep = 0f
        private var alphaDisappearStep = 0f

        private var appearDuration: Long = 0
        private var middleDuration: Long = 0
        private var disappearDuration: Long = 0

        private var delay: Long = 0
        private var finished = false

        fun getAngle(): Float {
            return angle
        }

        fun getBitmapWidth(): Float {
            return bitmapWidth
        }

        fun getBitmapHeight(): Float {
            return bitmapHeight
        }

        fun getX(): Float {
            return x
        }

        fun getY(): Float {
            return y
        }

        fun getScale(): Float {
            return scale
        }

        /**
         * In mode 0 each respawn takes one slot of the shared counter. At the cap, a setup call
         * marks the sprite finished, while an ordinary call returns without moving it, so draw
         * keeps skipping it. The new x lies in [w/3, 5w/3); with width 900 that is 300 to 1500.
         */
        fun spawn(textView: Float, param: Float, count: Int, setup: Boolean = false) {
            if (mode == 0) {
                if (EffectMode.count < count) {
                    EffectMode.count++
                } else {
                    if (setup) {
                        finished = true
                    } else {
                        return
                    }
                }
            }
            x = textView / 3 + random.nextFloat() * (textView * 4 / 3)
            y = 0f
            alpha = 0f
        }

        /**
         * Step is the frame interval and must be nonzero; each per-frame distance is a region size
         * divided by the whole number of frames in that phase. For example, height 200,
         * appearDuration 1000 and step 16 give 62 frames, stepAppear about 3.23 and
         * alphaAppearStep about 0.016.
         */
        fun computeSteps(step: Long) {
            if (mode == 0) {
                scale = 1 + random.nextFloat() * 0.5f
                bitmapWidth *= scale
                bitmapHeight *= scale
            }

            stepAppear = startRegion.height() / (appearDuration / step)
            stepMiddle = (endRegion.top - startRegion.bottom) / (middleDuration / step)
            stepDisappear = endRegion.height() / (disappearDuration / step)

            alphaAppearStep = 1f / (appearDuration / step)
            alphaDisappearStep = 1f / (disappearDuration / step)

            ("stepAppear = $stepAppear, " +
                    "stepMiddle = $stepMiddle, " +
                    "stepDisappear = $stepDisappear, " +
                    "stepAlphaAppear = $alphaAppearStep, " +
                    "stepAlphaDisappear = $alphaDisappearStep").logLine()
        }

        /**
         * Picks the phase from y, then y grows by step and x shrinks by step / tan(angle); at 45
         * degrees a step of 3 moves 3 left. Passing endRegion.bottom or the left edge triggers a
         * respawn.
         */
        private fun update(textView: Float, param: Float, count: Int) {
            when {
                y < startRegion.height() -> {
                    step = stepAppear
                    alpha += alphaAppearStep
                }
                y < endRegion.top -> {
                    alpha = 1f
                    step = stepMiddle
                }
                y < endRegion.bottom -> {
                    step = stepDisappear
                    alpha -= alphaDisappearStep
                }
            }

            y += step
            x -= step / tanAngle

            if (y > endRegion.bottom || x <= -scale * bitmapWidth / 2) {
                spawn(textView, param, count, false)
            }
        }

        /**
         * Scales the bitmap, centres it on (x, y) and rotates it by 90 - angle around that point;
         * mode 2 adds 2 degrees per drawn frame. Alpha 0..1 becomes paint alpha 0..255.
         */
        fun draw(canvas: Canvas, width: Float, height: Float, count: Int = 3) {
            if (-1L == startTimeMillis) {
                startTimeMillis = System.currentTimeMillis()
            }

            if (System.currentTimeMillis() - startTimeMillis < delay) {
                return
            }

            if (finished) {
                return
            }

            update(width, height, count)
            if (y > endRegion.bottom) return
            if (x <= -scale * bitmapWidth / 2) return

            matrix.reset()
            if (2 == mode) {
                angle += 2
            }
            matrix.setScale(scale, scale)
            matrix.postTranslate(x - bitmapWidth / 2, y - bitmapHeight / 2)
            matrix.postRotate(90 - angle, x, y)
            paint.alpha = (alpha * 255).toInt()
            canvas.drawBitmap(this.bitmap, matrix, paint)
        }

        fun setMode(mode: Int) {
            this.mode = mode
        }

        fun getMode(): Int {
            return mode
        }

        fun setAppearDuration(duration: Long) {
            appearDuration = duration
        }

        fun setMiddleDuration(duration: Long) {
            middleDuration = duration
        }

        fun setDisappearDuration(duration: Long) {
            disappearDuration = duration
        }

        fun setDelay(delay: Long) {
            this.delay = delay
        }

        /**
         * Restores the start position and clears opacity, timer and finished flag; scale, mode and
         * the shared counter stay as they are.
         */
        fun reset(startHour: Int) {
            x = startX
            y = startY
            alpha = 0f
            startTimeMillis = -1
            finished = false
        }
    }
}
