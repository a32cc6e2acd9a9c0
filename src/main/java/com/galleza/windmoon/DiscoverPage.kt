package com.galleza.windmoon

import androidx.fragment.app.Fragment

/**
 * A page of the discover tab's pager: its tab title, what to do when it is selected and how to
 * reload it (after a filter change or a second tap on the tab).
 */
interface DiscoverPage {
    fun pageTitle(): String

    fun onPageSelected()

    fun reload()

    /** The tab title under the name the discover tab reads. */
    val name: String
        get() = pageTitle()

    fun onSelected() = onPageSelected()

    /** The page itself, which the pager shows: every page is a fragment. */
    val fragment: Fragment
        get() = this as Fragment
}
