/*
 * Provides a footer for the SmartRefresh layout that only inflates a fixed layout and otherwise
 * ignores the library. Every callback is empty or returns a constant, so nothing in it reacts to
 * drag offsets, colors or refresh states.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class SoulMatchRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), RefreshFooter {

    init {
        inflate(context, R.layout.footer_soulmatch_refresh, this)
    }

    override fun K0(percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun K0(refreshLayout: RefreshLayout?, height: Int, maxDragHeight: Int) {

    }

    /**
     * Always false, with no state behind it.
     */
    override fun XI(): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // The Translate style moves the footer along with the content as it is dragged.
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        // The layout inflated into this container is what the library shows as the footer.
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

    override fun handleMessage(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {

    }

    /**
     * Answers true whatever msg is.
     */
    override fun handleMessage(msg: Boolean): Boolean {
        return true
    }

    /**
     * Returns 0 for either success value.
     */
    override fun `K0$XI`(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }
}
