/*
 * Wraps the footer_discover_list layout as a RecyclerView holder; RecommendAdapter builds it
 * through create for view type -1, its placeholder row.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object Factory {
        fun create(parent: ViewGroup): FooterViewHolder {
            // attachToRoot is false because RecyclerView adds the row itself; the parent only
            // supplies layout params.
            val contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.footer_discover_list, parent, false)
            return FooterViewHolder(contentView)
        }
    }

}
