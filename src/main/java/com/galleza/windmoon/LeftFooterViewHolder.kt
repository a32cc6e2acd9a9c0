/*
 * Holds the same footer_discover_list layout as FooterViewHolder under its own holder type; create
 * inflates it against the parent without attaching, leaving RecyclerView to add it.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.R

class LeftFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object Factory {
        fun create(parent: ViewGroup): LeftFooterViewHolder {
            val contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.footer_discover_list, parent, false)
            return LeftFooterViewHolder(contentView)
        }
    }
}
