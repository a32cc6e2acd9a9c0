/*
 * An open ViewHolder that only wraps a view, for adapters to use or subclass.
 */
package com.galleza.windmoon

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SimpleViewHolder(v: View) : RecyclerView.ViewHolder(v) {
}
