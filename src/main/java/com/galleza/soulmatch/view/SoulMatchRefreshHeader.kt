/*
 * Provides a pull-to-refresh header for the SmartRefresh layout that shows an image from its
 * inflated layout. It drives that image's frame animation from refresh state changes: the
 * animation starts when pulling begins from idle and stops when a finished refresh returns to
 * idle. Every other callback is empty or returns a constant.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.galleza.soulmatch.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

@SuppressLint("RestrictedApi")
class SoulMatchRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), RefreshHeader {

    init {
        inflate(context, R.layout.header_soulmatch_refresh, this)
    }

    override fun K0(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun K0(refreshLayout: RefreshLayout?, height: Int, maxDragHeight: Int) {

    }

    override fun XI(): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // The header moves along with the content as it is pulled.
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun kM(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun kM(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun kM(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun K0(percent: Float, offset: Int, offsetMax: Int) {

    }

    override fun handleMessage(listener: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
        // The image and its drawable are looked up on each state change. If the drawable is not an
        // AnimationDrawable, the as? cast yields null and neither start nor stop runs.
        val imageView = findViewById<ImageView>(R.id.soulmatch_refresh_header_img)
        val drawable = imageView.drawable as? AnimationDrawable
        // Only these two transitions act. Refreshing or any other change leaves the animation
        // running or stopped as it was.
        if (oldState == RefreshState.None && newState == RefreshState.PullDownToRefresh) {
            drawable?.start()
        } else if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
            drawable?.stop()
        }
    }

    /**
     * Returns 0 for either success value.
     */
    override fun `K0$XI`(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }
}
