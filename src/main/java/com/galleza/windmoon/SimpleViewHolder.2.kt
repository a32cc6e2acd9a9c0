/*
 * A RecyclerView.ViewHolder that only wraps the given item view, adding nothing else.
 */
package com.galleza.windmoon

import android.view.View

class SimpleViewHolder : androidx.recyclerview.widget.RecyclerView.ViewHolder {

    constructor(itemView: View) : super(itemView)
}
