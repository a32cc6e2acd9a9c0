package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.message.ConversationFragment

/** A page of the message page's pager: its list, built by [initView] into [view]. */
abstract class ConversationPage(val fragment: ConversationFragment) {
    lateinit var view: View
        protected set

    abstract fun initView(container: ViewGroup)

    /** Loads the list again from the server. */
    abstract fun refresh()

    /** The page's tab was tapped again: back to the top of the list. */
    open fun onDismiss() {
        if (::view.isInitialized) {
            view.findViewById<RecyclerView>(R.id.message_list_recyclerview).scrollToPosition(0)
        }
    }
}
