/*
 * A bottom sheet with one action row. isMe chooses both the label, delete or report, and the code
 * passed to call: 2 or 1. Taps go through DebounceClickListener, which skips throttled clicks and,
 * in a coroutine on the main dispatcher, invokes call and then dismisses. findCachedView keeps
 * child views per id, and the cache is emptied in onDestroyView.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PostActionDialog(activity: FragmentActivity, val isMe : Boolean
, val call : (type : Int) -> Unit
) : BottomSheetDialog(activity) {

    companion object {}

    /**
     * Assigned in populateContent; reading it earlier throws because it is lateinit.
     */
    lateinit var action : TextView

    init {
        MethodTrace.enter(7162)
        MethodTrace.exit(7162)
    }

    override fun populateContent(content: FrameLayout) {
        MethodTrace.enter(7161)
        View.inflate(hostActivity(), R.layout.layout_post_action, content)
        action = content.findViewById(R.id.action_item_action)
        if(isMe){
            action.text = "删除动态"
        } else {
            action.text = "举报动态"
        }
        // The listener reads isMe again from the dialog itself, so the label and the code sent to
        // call always match.
        action.apply { installAccessibilityClick() }.setOnClickListener(DebounceClickListener(this))
        MethodTrace.exit(7161)
    }
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns null without caching while the dialog has no root view. Lookups after that are
     * cached per id, and a null result is looked up again on the next call.
     */
    override fun findCachedView(id: Int): View? {
        MethodTrace.enter(7165)
        if (viewCache == null)
            viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            val rootView = this.view
            if (rootView == null) {
                MethodTrace.exit(7165)
                return null
            }
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        MethodTrace.exit(7165)
        return view
    }

    /**
     * The cache is cleared after super, so a later view tree does not get stale children from the
     * old one.
     */
    override fun onDestroyView() {
        MethodTrace.enter(7167)
        super.onDestroyView()
        clearFindViewByIdCache()
        MethodTrace.exit(7167)
    }
    override fun clearFindViewByIdCache() {
        MethodTrace.enter(7166)
        viewCache?.clear()
        MethodTrace.exit(7166)
    }

    class DebounceClickListener(private val dialog: PostActionDialog) : View.OnClickListener {
        override fun onClick(view : View) {
            MethodTrace.enter(6720)
            // A throttled click returns before any coroutine is launched, so call runs at most
            // once for that tap.
            if (view.shouldThrottle()) {
                MethodTrace.exit(6720)
                return
            }
            // The callback runs on the main dispatcher; the launched job is passed to
            // attachNodeHost with the clicked view.
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(6520)
                // 2：删除动态，1：举报动态
                if(dialog.isMe){
                    dialog.call(2)
                } else {
                    dialog.call(1)
                }
                // The dismiss comes after call, so the callback runs while the dialog is still
                // showing.
                dialog.dismiss()
                MethodTrace.exit(6520)
            }.attachNodeHost(view)
            MethodTrace.exit(6720)
        }
    }
}
