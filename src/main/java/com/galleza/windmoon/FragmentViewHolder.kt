package com.galleza.windmoon

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

/**
 * FragmentViewHolder
 *
 * RecyclerView ViewHolder bind an fragment
 *
 */
abstract class FragmentViewHolder(val fragment: Fragment, itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The helper is created once per holder, from its own fragment.
     */
    val fragmentHelper: FragmentHelper = FragmentHelperFactory.create(fragment)
    /**
     * Both getters throw instead of returning null when the fragment is not attached.
     */
    val context: Context get() = fragment.requireContext()
    val activity: FragmentActivity get() = fragment.requireActivity()
}
