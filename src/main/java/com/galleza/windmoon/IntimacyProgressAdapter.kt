/*
 * Shows a fixed list of ApiUserIntimacyLevelBean entries, one item_im_intimacy_progress_state row
 * each, and hands each bean to IntimacyLevelViewHolder.bind. The overridden callbacks only forward
 * to public helpers, which can also be called directly.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiUserIntimacyLevelBean

class IntimacyProgressAdapter (private val list: List<ApiUserIntimacyLevelBean>) : RecyclerView.Adapter<IntimacyLevelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntimacyLevelViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * viewType is ignored. Every row inflates the same layout without attaching it, so
     * RecyclerView adds it itself.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): IntimacyLevelViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_im_intimacy_progress_state, parent, false)
        return IntimacyLevelViewHolder(view)
    }

    override fun onBindViewHolder(holder: IntimacyLevelViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    fun bindItemViewHolder(holder: IntimacyLevelViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
