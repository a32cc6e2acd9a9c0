/*
 * Base for a list page component that pauses or resumes a SideViewController based on touch and
 * scroll. touchListener records the last gesture phase in currentState without consuming events.
 * scrollListener, on each scroll state change, calls start3 only when scrolling reaches idle after
 * the finger lifted or the gesture was cancelled, and calls stop otherwise. Subclasses build the
 * view in createView, and initView must run before getView.
 */
package com.galleza.windmoon

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * 根据列表的触摸和滚动状态控制 sideController
 */
abstract class ViewPortController(
        private val fragment: Fragment,
        val sideController: SideViewController){

    private var view: View? = null

    abstract fun createView(viewGroup: ViewGroup): View

    private val downState = 0
    private val moveState = 1
    private val upState = 2
    /**
     * -1 means no touch has been seen yet, so reaching idle before any touch calls stop.
     */
    private var currentState = -1

    private fun readDownState() = downState
    private fun readMoveState() = moveState
    private fun readUpState() = upState
    private fun readCurrentState() = this.currentState
    private fun writeCurrentState(state: Int) {
        this.currentState = state
    }

    val touchListener = View.OnTouchListener { _, event ->
        Trace.enter(11421)
        event?.run {
            // "action and action" equals action, so pointer actions such as ACTION_POINTER_DOWN
            // match no branch and leave the state unchanged.
            when (action and action) {
                MotionEvent.ACTION_DOWN -> {
                    writeCurrentState(readDownState())
                }

                MotionEvent.ACTION_MOVE -> {
                    writeCurrentState(readMoveState())
                }

                MotionEvent.ACTION_UP -> {
                    writeCurrentState(readUpState())
                }

                MotionEvent.ACTION_CANCEL -> {
                    writeCurrentState(readUpState())
                }
            }
        }
        Trace.exit(11421)
        // Returning false leaves the event for the view's own handling.
        false
    }

    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            Trace.enter(11427)
            Logger.debug("scrollListener, state = $newState")
            // For example, in a fling DOWN, MOVE and UP leave state 2; SETTLING then calls stop
            // and IDLE calls start3. Reaching idle while the state is still 1 calls stop.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && readUpState() == readCurrentState()) {
                sideController.start3()
            } else {
                sideController.stop()
            }
            Trace.exit(11427)
        }
    }

    fun initView(viewGroup: ViewGroup) {
        this.view = createView(viewGroup)
    }

    fun getView(): View {
        // Throws until initView has stored a view.
        return view ?: throw  IllegalStateException("view is null, plz invoke create")
    }
}
