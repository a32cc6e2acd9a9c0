package com.galleza.windmoon

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

/**
 * FragmentViewHolder
 *
 * RecyclerView ViewHolder bind an fragment
 *
 */
abstract class FragmentViewHolder(val fragment: Fragment, itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The coroutine scope of the holder's fragment, taken once per holder; it ends with the fragment.
     */
    val fragmentHelper: CoroutineScope = fragment.lifecycleScope
    /**
     * Both getters throw instead of returning null when the fragment is not attached.
     */
    val context: Context get() = fragment.requireContext()
    val activity: FragmentActivity get() = fragment.requireActivity()
}
