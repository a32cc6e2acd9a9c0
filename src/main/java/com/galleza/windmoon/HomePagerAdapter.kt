/*
 * Supplies five home pages to a pager, creating each fragment through the FragmentManager's
 * fragment factory the first time getItem asks for it and caching it by position, so getFragment
 * can return it later without creating anything. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the page on screen is resumed. MethodTrace enter and exit calls bracket construction and each
 * method.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.galleza.soulmatch.DateHolderFragment
import com.galleza.soulmatch.MinePageFragment
import com.galleza.soulmatch.TimelineFragment
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.discover.DiscoverFragment
import com.galleza.soulmatch.message.ConversationFragment
import kotlin.reflect.jvm.jvmName

// 渐进式主页加载
@SuppressLint("WrongConstant")
class HomePagerAdapter(fm: FragmentManager)
    : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Init blocks and property initializers run in declaration order, so this pair of init blocks
     * brackets the two initializers between them.
     */
    init {
        MethodTrace.enter(17321)
    }

    private val classLoader = GlobalContext.getContext().classLoader
    private val fragmentFactory = fm.fragmentFactory

    // Pages already created, by position
    val fragments = SparseArray<BaseFragment>()

    init {
        MethodTrace.exit(17321)
    }

    override fun getItem(position: Int): Fragment {
        MethodTrace.enter(17318)
        // A cached page wins, and any position outside 1 to 4 falls to DiscoverFragment, so
        // position 0 gives DiscoverFragment.
        val res = fragments[position] ?: when(position) {
            1 -> fragmentFactory.instantiate(classLoader, DateHolderFragment::class.jvmName)
            2 -> fragmentFactory.instantiate(classLoader, TimelineFragment::class.jvmName)
            3 -> fragmentFactory.instantiate(classLoader, ConversationFragment::class.jvmName)
            4 -> fragmentFactory.instantiate(classLoader, MinePageFragment::class.jvmName)
            else -> fragmentFactory.instantiate(classLoader, DiscoverFragment::class.jvmName)
        }.also {
            // The cast throws ClassCastException if the factory returns a fragment that is not a
            // BaseFragment.
            fragments.put(position, it as BaseFragment)
        }
        MethodTrace.exit(17318)
        return res
    }

    /**
     * Fixed at five, matching positions 0 to 4 in getItem.
     */
    override fun getCount(): Int = 5

    /**
     * Returns null for a position that getItem has not built yet.
     */
    fun getFragment(i: Int): BaseFragment? {
        MethodTrace.enter(17319)
        val fragment = fragments[i]
        MethodTrace.exit(17319)
        return fragment
    }
}
