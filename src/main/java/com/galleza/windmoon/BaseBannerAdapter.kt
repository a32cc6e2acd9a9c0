package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A looping banner adapter whose pages come from holders: each page inflates the holder's item
 * layout at the banner's width and height and binds the item to it.
 */
abstract class BaseBannerAdapter<T>(width: Int, height: Int) : LoopPagerAdapter<T>() {

    abstract fun createHolder(): BannerHolder<T>

    override fun createView(container: ViewGroup, realPosition: Int): View {
        val holder = createHolder()
        holder.bind(items[realPosition], realPosition)
        return holder.contentView
    }

    abstract class BannerHolder<T>(inflater: LayoutInflater, width: Int, height: Int) {
        val contentView: View = inflater.inflate(getItemView(), null).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
        }

        abstract fun getItemView(): Int

        abstract fun bind(data: T, i: Int)
    }
}
