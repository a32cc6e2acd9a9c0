package com.galleza.windmoon

import androidx.recyclerview.widget.DiffUtil

/** Item callbacks for [DifferConfig]. */
object DiffCallbacks {
    /** Compares two rows by identity and by content; subclasses say how. */
    abstract class ItemComparator<T> : DiffUtil.ItemCallback<T>()
}
