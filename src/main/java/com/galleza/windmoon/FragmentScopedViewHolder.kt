package com.galleza.windmoon

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

/**
 * A list row of a fragment's list: the work it starts in [viewScope] ends with the fragment's
 * view.
 */
open class FragmentScopedViewHolder(val fragment: Fragment, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val viewScope: CoroutineScope
        get() = fragment.viewLifecycleOwner.lifecycleScope

    val activity: FragmentActivity?
        get() = fragment.activity

    /** The row's own context, which stays valid while the fragment is being detached. */
    val safetyUseContext: Context
        get() = itemView.context
}

/** The colour of resource [id] in [context]'s theme. */
fun resolveColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
