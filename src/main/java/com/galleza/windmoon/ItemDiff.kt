package com.galleza.windmoon

import androidx.recyclerview.widget.DiffUtil

/** The list diff's item comparison under the names its callbacks override. */
object ItemDiff {
    abstract class Callback<T : Any> : DiffUtil.ItemCallback<T>() {
        abstract fun sameItems(oldItem: T, newItem: T): Boolean

        abstract fun sameContents(oldItem: T, newItem: T): Boolean

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = sameItems(oldItem, newItem)

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = sameContents(oldItem, newItem)
    }
}
