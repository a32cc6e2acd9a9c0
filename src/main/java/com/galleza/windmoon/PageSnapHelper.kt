package com.galleza.windmoon

/** Snaps a RecyclerView to one page at a time: RecyclerView's PagerSnapHelper. */
typealias PageSnapHelper = androidx.recyclerview.widget.PagerSnapHelper
