/*
 * Builds a bottom sheet: inflates a shared layout into the parent, wires the outer area, content
 * frame and cancel label to listeners that dismiss the dialog, then lets the subclass fill the
 * content frame. Cached view lookups are dropped in onDestroyView.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.windmoon.installAccessibilityClick

abstract class BottomSheetDialog(activity: FragmentActivity) : BottomBaseDialog(activity) {
    lateinit var actionLayout: ViewGroup
    lateinit var contentLayout: FrameLayout

    lateinit var cancelView: TextView

    override fun setupContent(parent: FrameLayout) {
        // Must run first, because the findViewById calls below search the views it attaches to
        // parent.
        View.inflate(context, R.layout.dialog_bottom_sheet, parent)

        actionLayout = parent.findViewById(R.id.action_item_layout)
        actionLayout.installAccessibilityClick()
        actionLayout.setOnClickListener(ContainerClickListener(this))

        contentLayout = parent.findViewById(R.id.action_item_container)
        contentLayout.installAccessibilityClick()
        contentLayout.setOnClickListener(ContentClickListener(this))

        cancelView = parent.findViewById(R.id.action_item_cancel)
        cancelView.installAccessibilityClick()
        cancelView.setOnClickListener(CancelClickListener(this))

        // Runs last so subclasses see all three views already set.
        populateContent(contentLayout)
    }

    abstract fun populateContent(parent: FrameLayout)

    /**
     * Throws if called before setupContent, since cancelView is lateinit.
     */
    fun withCancelView(block: TextView.() -> Unit) {
        block(cancelView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSheetViewCache()
    }

    private var viewCache2: HashMap<Int, View?>? = null

    // Looks a view up by id in the fragment's root view and remembers it
    override fun findCachedView(resId: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        var found = viewCache2!![resId]
        // Stored nulls fail this check, so a missing id is searched again on each call; without a
        // root view nothing is cached.
        if (found == null) {
            val root = view ?: return null
            found = root.findViewById(resId)
            viewCache2!![resId] = found
        }
        return found
    }

    override fun clearSheetViewCache() {
        viewCache2?.clear()
    }
}
