// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshHeader, RefreshFooter,
// RefreshInternal and RefreshKernel, with the renamed members the code uses: the members a header or
// footer gives the layout. Plain: the served layout takes 2.x components, so nothing calls them here.
package com.scwang.smartrefresh.layout.api

import android.view.View
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/** The layout's side that a header or footer is handed on initialisation. */
interface RefreshKernel

/** What a header and a footer both give the layout. */
interface RefreshInternal {
    fun getView(): View

    fun getSpinnerStyle(): SpinnerStyle

    fun setPrimaryColors(vararg colors: Int)

    /** onInitialized. */
    fun kM(kernel: RefreshKernel, height: Int, maxDragHeight: Int)

    /** onPulling. */
    fun K0(percent: Float, offset: Int, height: Int, maxDragHeight: Int)

    /** onReleasing. */
    fun kM(percent: Float, offset: Int, height: Int, maxDragHeight: Int)

    /** onReleased. */
    fun K0(refreshLayout: RefreshLayout?, height: Int, maxDragHeight: Int)

    /** onStartAnimator. */
    fun kM(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int)

    /** onFinish: how long the finish takes, in milliseconds. */
    fun `K0$XI`(refreshLayout: RefreshLayout, success: Boolean): Int

    /** onHorizontalDrag. */
    fun K0(percent: Float, offset: Int, offsetMax: Int)

    /** isSupportHorizontalDrag. */
    fun XI(): Boolean

    /** onStateChanged. */
    fun handleMessage(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?)
}

interface RefreshHeader : RefreshInternal

interface RefreshFooter : RefreshInternal {
    /** setNoMoreData: whether the footer took the change. */
    fun handleMessage(noMoreData: Boolean): Boolean
}
