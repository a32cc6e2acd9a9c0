package com.galleza.windmoon

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/** Child positions along one axis of a layout manager (over androidx's OrientationHelper). */
class LayoutOrientationHelper private constructor(private val helper: OrientationHelper) {

    fun getDecoratedStart(view: View?): Int = helper.getDecoratedStart(view)

    fun getDecoratedMeasurement(view: View?): Int = helper.getDecoratedMeasurement(view)

    fun getLayoutManager(): RecyclerView.LayoutManager = helper.layoutManager

    fun getStartAfterPadding(): Int = helper.startAfterPadding

    /** The space between the start and end padding. */
    fun getSpaceWithoutPadding(): Int = helper.totalSpace

    /** The whole extent of the layout, paddings included. */
    fun getTotalSpace(): Int = helper.end

    companion object {
        fun createVertical(layoutManager: RecyclerView.LayoutManager) =
                LayoutOrientationHelper(OrientationHelper.createVerticalHelper(layoutManager))

        fun createHorizontal(layoutManager: RecyclerView.LayoutManager) =
                LayoutOrientationHelper(OrientationHelper.createHorizontalHelper(layoutManager))
    }
}
