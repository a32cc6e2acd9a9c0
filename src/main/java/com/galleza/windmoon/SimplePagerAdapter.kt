package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter whose pages are the views its subclass adds in instantiateItem; a page that
 * leaves the pager is removed from the container again.
 */
abstract class SimplePagerAdapter : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) container.removeView(obj)
    }
}
