/*
 * Shows two tabs of guard relationships, and each tab hosts a UserGuardListFragment. The start
 * helper passes a tabIndex extra. onCreate lays out the status-bar spacer and back button, then
 * builds a pager of two pages that differ only in the list-type ordinal in their arguments. It
 * binds a SmartTabLayout with custom tab views titled from tabTitles, then picks the starting
 * page. The back button finishes the activity through a throttled coroutine.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import kotlinx.android.synthetic.main.activity_user_guard_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserGuardListActivity : BaseActivity() {
    companion object {
        /**
         * Only tabIndex 2 opens on the second tab; the default 1, and any other value, leave the
         * pager on the first page.
         */
        fun start(context: Context, tabIndex: Int = 1) {
            val intent = Intent(context, UserGuardListActivity::class.java)
            intent.putExtra("tabIndex", tabIndex)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The order must match the pages added below, because the tab views look titles up by pager
     * position, so position 0 is the first page.
     */
    private val tabTitles = arrayOf("我守护", "守护我")

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_guard_list)

        // The spacer takes the status bar's height so the content starts below it; its width of 0
        // is left to the layout to handle.
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(0, getStatusBarHeight(this));

        back.installAccessibilityClick()
        back.setOnClickListener(BackClickListener(this))

        val userGuardListViewPager = findViewById<SafeViewPager>(R.id.userGuardListViewPager)
        // Both pages use the same fragment class, and the USER_GUARD_LIST_TYPE argument carries
        // the enum ordinal that the fragment turns back into its type in onAttach.
        userGuardListViewPager.adapter = FragmentPagerItemAdapter(
                supportFragmentManager,
                FragmentPagerItems.with(this)
                        .add(
                                tabTitles[0],
                                UserGuardListFragment::class.java,
                                Bundle().also { it.putInt(UserGuardListFragment.USER_GUARD_LIST_TYPE,
                                        UserGuardListFragment.UserGuardListType.MY_GUARDED.ordinal)
                                }
                        ).add(
                                tabTitles[1],
                                UserGuardListFragment::class.java,
                                Bundle().also { it.putInt(UserGuardListFragment.USER_GUARD_LIST_TYPE,
                                        UserGuardListFragment.UserGuardListType.GUARDING_ME.ordinal)
                                }
                        )
                        .create()
        )
        // Each tab view is inflated from item_guard_tab and titled with tabTitles[position], so
        // the pager must not hold more than two pages. The container is assumed non-null.
        userGuardPagerTabs.setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(container: ViewGroup?, position: Int, adapter: PagerAdapter?): View {
                val inflater = LayoutInflater.from(container!!.context)
                return inflater.inflate(R.layout.item_guard_tab, container, false).apply {
                    val guard_tab_text = findViewById<TextView>(R.id.guard_tab_text)
                    guard_tab_text.text = tabTitles[position]
                }
            }
        })
        // The custom tab provider is installed before setViewPager, which is when the tab views
        // get created.
        userGuardPagerTabs.setViewPager(userGuardListViewPager)
        // tabIndex 2 selects the second tab
        if (intent.getIntExtra("tabIndex", 1) == 2) {
            // Index 1 is the second page, "守护我".
            userGuardListViewPager.currentItem = 1
        }
    }

    class BackClickListener(private val activity: UserGuardListActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            // A throttled tap is dropped, so a quick double tap finishes the activity only once.
            if (view.shouldThrottle()) {
                return
            }
            // The finish runs in a Main-dispatcher coroutine whose Job is passed to attachNodeHost
            // with the clicked view.
            GlobalScope.launch(Dispatchers.Main) {
                activity.finish()
            }.attachNodeHost(view)
        }
    }
}
