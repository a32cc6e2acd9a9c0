/*
 * Builds each tab view for a SmartTabLayout: a new TimelineTabItem labelled with the
 * TimelineFragment.tabKeys entry at the tab's position.
 */
package com.galleza.soulmatch

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.galleza.windmoon.MethodTrace
import com.ogaclejapan.smarttablayout.SmartTabLayout

internal object TimelineTabCreator : SmartTabLayout.TabProvider {
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        MethodTrace.enter(24762)
        return TimelineFragment.TimelineTabItem(container.context).apply {
            // position must be a valid index into tabKeys.
            setText(TimelineFragment.tabKeys[position])
        }.also {
            MethodTrace.exit(24762)
        }
    }
}
