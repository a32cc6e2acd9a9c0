/*
 * Maps each item's scroll offset to a scale and an alpha for its icon and its name, pivoting both
 * views on their centers before applying them.
 */
package com.galleza.windmoon

import android.view.View
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.discretescrollview.transform.Pivot
import kotlin.math.abs

/**
 * Scales and fades the intimacy state icon and title by their distance from the center.
 */
class IntimacyStateTransformer : ItemTransformer {

    /**
     * These pivots are created once and reapplied to the views on every scroll call.
     */
    private val imagePivotX = Pivot.X.CENTER.create()
    private val imagePivotY = Pivot.Y.CENTER.create()

    private val titlePivotX = Pivot.X.CENTER.create()
    private val titlePivotY = Pivot.Y.CENTER.create()

    private val imageBaseScale = 0.6f

    private val titleBaseScale = 0.8f

    /**
     * This value is also the scale span, so the icon and the title each grow by 0.4 above their
     * base scale.
     */
    private val alphaRange = 0.4f

    override fun onScrolled(view: View, positionOffset: Float) {
        val ivIntimacyStateIcon = view.findViewById<SimpleDraweeView>(R.id.ivIntimacyStateIcon)

        val tvIntimacyStateName = view.findViewById<TextView>(R.id.tvIntimacyStateName)
        imagePivotX.setOn(ivIntimacyStateIcon)
        imagePivotY.setOn(ivIntimacyStateIcon)
        titlePivotX.setOn(tvIntimacyStateName)
        titlePivotY.setOn(tvIntimacyStateName)

        // At offset 0 this is 1, giving an image scale of 1.0, a title scale of 1.2 and an alpha
        // of 1. At offset ±1 it is 0, giving 0.6, 0.8 and 0.4.
        val scaleOffset = 1 - abs(positionOffset)
        val imageScale = imageBaseScale + alphaRange * scaleOffset
        val titleScale = titleBaseScale + alphaRange * scaleOffset
        ivIntimacyStateIcon.scaleX = imageScale
        ivIntimacyStateIcon.scaleY = imageScale

        tvIntimacyStateName.scaleX = titleScale
        tvIntimacyStateName.scaleY = titleScale

        ivIntimacyStateIcon.alpha = (1 - abs(positionOffset)) * (1f - alphaRange) +  alphaRange
        tvIntimacyStateName.alpha = (1 - abs(positionOffset)) * (1f - alphaRange) +  alphaRange
    }

}
