package com.galleza.soulmatch

import android.view.View
import android.view.ViewGroup
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.TabPagerAdapter
import com.ogaclejapan.smarttablayout.SmartTabLayout

internal object TimelineTabCreator : SmartTabLayout.TabProvider {
    override fun createTabView(container: ViewGroup, position: Int, adapter: TabPagerAdapter): View {
        MethodTrace.enter(24762)
        return TimelineFragment.TimelineTabItem(container.context).apply {
            // position must be a valid index into titles(); each call builds a new tab view.
            setText(TimelineFragment.Tabs.titles()[position])
        }.also {
            MethodTrace.exit(24762)
        }
    }
}
