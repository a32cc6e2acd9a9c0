/*
 * Hosts four pager tabs of contact lists: people chatted with, following, friends and fans. Each
 * tab is a fragment set up by an argument bundle. onCreate builds the adapter in tabTitles order,
 * then binds SmartTabLayout to the same pager with custom tab views labelled by position, so the
 * titles array and the add order must stay in step. The starting tab comes from the "init_index"
 * extra, which Launcher sets.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.custom.FriendListType
import com.galleza.soulmatch.track.ConversationClickContactTrack
import com.galleza.soulmatch.view.ContactedListFragment
import com.galleza.soulmatch.view.FriendListFragment
import com.galleza.soulmatch.view.MessageTitleBar
import com.galleza.windmoon.clearFansUnread
import com.galleza.windmoon.MethodTracer
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.galleza.windmoon.StatusBarUtils
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

/**
 * 会话好友列表
 */
class FriendListActivity : BaseActivity() {

    /**
     * The order fixes each tab's position: index 3 is the fans tab, which is also the fallback
     * starting tab.
     */
    private val tabTitles = arrayOf("聊过的人", "关注", "好友", "粉丝")

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.enter(10483)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)

        // Sent each time onCreate runs, including when the activity is recreated.
        ConversationClickContactTrack().send()

        // Sets the spacer's height to the status bar height; the width is 0 because only the
        // height matters.
        findViewById<Space>(R.id.statusBarSpace)
                .layoutParams = LinearLayout.LayoutParams(0, StatusBarUtils.getStatusBarHeight(this))

        // The safe call means a layout without this title bar skips the back handler instead of
        // crashing.
        findViewById<MessageTitleBar>(R.id.friendListTitleBar)
                ?.setLeftClick {
                    MethodTracer.enter(23237)
                    finish()
                    MethodTracer.exit(23237)
                }

        // Each entry passes friend_list_type plus string ids for the empty state. The first tab
        // uses ContactedListFragment; the other three share FriendListFragment and differ only by
        // type and texts.
        val pagerAdapter = FragmentPagerItemAdapter(
                supportFragmentManager,
                FragmentPagerItems.with(this)
                        .add(tabTitles[0], ContactedListFragment::class.java, Bundle().apply {
                            putInt("friend_list_type", FriendListType.CONTACTED.type)
                            putInt("empty_tips", R.string.contacted_empty_tips)
                            putInt("empty_sub_tips", R.string.contacted_empty_sub_tips)
                        })
                        .add(tabTitles[1], FriendListFragment::class.java, Bundle().apply {
                            putInt("friend_list_type", FriendListType.FOLLOWING.type)
                            putInt("empty_tips", R.string.following_empty_tips)
                            putInt("empty_sub_tips", R.string.following_empty_sub_tips)
                        })
                        .add(tabTitles[2], FriendListFragment::class.java, Bundle().apply {
                            putInt("friend_list_type", FriendListType.MUTUAL.type)
                            putInt("empty_tips", R.string.mutual_empty_tips)
                            putInt("empty_sub_tips", R.string.mutual_empty_sub_tips)
                        })
                        .add(tabTitles[3], FriendListFragment::class.java, Bundle().apply {
                            putInt("friend_list_type", FriendListType.FOLLOWER.type)
                            putInt("empty_tips", R.string.follower_empty_tips)
                            putInt("empty_sub_tips", R.string.follower_empty_sub_tips)
                        })
                        .create()
        )
        val friendListViewPager = findViewById<SafeViewPager>(R.id.friendListViewPager)
        friendListViewPager.adapter = pagerAdapter
        // Here position follows the adapter's add order, so tabTitles[position] labels the
        // matching page.
        findViewById<SmartTabLayout>(R.id.friendListPagerTabs)
                .setCustomTabView { container, position, _ ->
                    MethodTracer.enter(19807)
                    LayoutInflater.from(container.context)
                            .inflate(R.layout.item_friend_tab, container, false)
                            .apply {
                                findViewById<TextView>(R.id.friend_tab_text)
                                        .text = tabTitles[position]
                            }.apply {
                                MethodTracer.exit(19807)
                            }
                }
        // This must come after setCustomTabView, because the tabs are created when the pager is
        // bound.
        findViewById<SmartTabLayout>(R.id.friendListPagerTabs)
                .setViewPager(findViewById(R.id.friendListViewPager))

        // With four pages, a limit of 3 keeps every created fragment attached, so switching tabs
        // never tears one down.
        findViewById<SafeViewPager>(R.id.friendListViewPager).offscreenPageLimit = tabTitles.size - 1

        // A missing extra gives -1. For example, 2 opens the friends tab, while -1 or 4 falls
        // through to index 3, the fans tab; false skips the scroll animation.
        val index = intent.getIntExtra("init_index", -1)
        if (index >= 0 && index < tabTitles.size) {
            findViewById<SafeViewPager>(R.id.friendListViewPager)
                    .setCurrentItem(index, false)
        } else {
            findViewById<SafeViewPager>(R.id.friendListViewPager)
                    .setCurrentItem(tabTitles.size - 1, false)
        }
        // Called on each creation, whichever tab is selected.
        clearFansUnread()
        MethodTracer.exit(10483)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.onWindowFocus(this, hasFocus)
    }

    /**
     * Builds and starts the intent for this screen. index is not checked here, because onCreate
     * maps out-of-range values to the last tab.
     */
    class Launcher constructor(private val context: Context, private val index: Int) {
        init {
            MethodTracer.enter(23380)
            MethodTracer.exit(23380)
        }

        fun launch() {
            MethodTracer.enter(23379)
            Intent(context, FriendListActivity::class.java)
                    .apply {
                        putExtra("init_index", index)
                    }
                    .apply {
                        context.startActivity(this)
                    }
            MethodTracer.exit(23379)
        }
    }

}
