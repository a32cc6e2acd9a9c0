/*
 * Holds the fixed settings of one rain item, plus a bitmap that is set later. Equality, hashing
 * and the string form all use the same eight constructor values and ignore every other field.
 */
package com.galleza.windmoon

import android.graphics.Bitmap

/**
 * 下雨item
 */
class RainItem(private val rainId: String = "",
                               private val middleDuration: Long = 2_000,
                               private val startX: Float = 0F,
                               private val startY: Float = 0F,
                               private val endX: Float = 0F,
                               private val endY: Float = 0F,
                               val angle: Float = 0F,
                               val rainType: Int = 0) {
    /**
     * This must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bitmap: Bitmap

    /**
     * These values are fixed at their initial constants and take no part in equality.
     */
    val slot = 0
    val fallSpeed = 0F
    val drift = 0F
    val sway = 0F
    val spread = 0F
    val count = 0
    /** 0 while the packet can be hit. */
    val state = 0
    /** How far past the left edge the packet is still drawn. */
    val exitDistance = 0F
    val alpha = 1F

    private val grid = Array(4) { FloatArray(4) }

    /**
     * The durations and index can change but are left out of equality and hashing.
     */
    private var startDuration: Long = 1_300L * 2
    private var endDuration: Long = 800L * 2

    private var index = -1


    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other is RainItem) {
                // Floats are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0,
                // which matches Float.hashCode below.
                rainId == other.rainId && middleDuration == other.middleDuration && startX.compareTo(other.startX) == 0 && startY.compareTo(other.startY) == 0 && endX.compareTo(other.endX) == 0 && endY.compareTo(other.endY) == 0 && angle.compareTo(other.angle) == 0 && rainType == other.rainType
            } else {
                false
            }
        }
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals compares, multiplying by 31 at each step, so equal
        // items get equal hashes.
        var result = rainId.hashCode()
        result = 31 * result + middleDuration.hashCode()
        result = 31 * result + java.lang.Float.hashCode(startX)
        result = 31 * result + java.lang.Float.hashCode(startY)
        result = 31 * result + java.lang.Float.hashCode(endX)
        result = 31 * result + java.lang.Float.hashCode(endY)
        result = 31 * result + java.lang.Float.hashCode(angle)
        result = 31 * result + rainType
        return result
    }

    override fun toString(): String {
        // The label in the text reads PacketItem, not RainItem.
        return "PacketItem(rainId=$rainId, middleDuration=$middleDuration, startX=$startX, startY=$startY, endX=$endX, endY=$endY, angle=$angle, rainType=$rainType)"
    }

}
