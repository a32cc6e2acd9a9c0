/*
 * Holds a simulated swipe's endpoints and elapsed time, plus per-step timing and offsets that are
 * derived in init from the constructor arguments.
 */
package com.galleza.windmoon

internal class SwipeState(
    startX: Float,
    startY: Float,
    endX: Float,
    endY: Float,
    durationMs: Long,
    stepCount: Int,
) {
    @JvmField var elapsed: Long = 0L
    @JvmField var startX: Float = 0f
    @JvmField var startY: Float = 0f
    @JvmField var endX: Float = 0f
    @JvmField var endY: Float = 0f
    @JvmField var steps: Int = SwipeSimulator.STEP_COUNT
    @JvmField var stepDuration: Long = 0L
    @JvmField var stepX: Float = 0f
    @JvmField var stepY: Float = 0f

    init {
        elapsed = 0L
        this.startX = startX
        this.startY = startY
        this.endX = endX
        this.endY = endY
        steps = stepCount
        // Integer division: 300 ms over 10 steps gives 30, and a stepCount of 0 throws
        // ArithmeticException.
        stepDuration = durationMs / stepCount
        val total = stepDuration.toFloat()
        // Divided by stepDuration: x from 0 to 300 with stepDuration 30 gives stepX 10.
        stepX = (endX - startX) / total
        stepY = (endY - startY) / total
    }
}
