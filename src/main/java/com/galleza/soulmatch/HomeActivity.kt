package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.discover.DiscoverFragment
import com.galleza.soulmatch.message.ConversationFragment
import com.galleza.soulmatch.viewmodel.HomeViewModel
import com.galleza.windmoon.HomeTabPage

/**
 * The main screen: five bottom tabs (discover, date, moments, messages, mine), each a fragment
 * that is created the first time its tab is chosen and then only hidden and shown.
 */
class HomeActivity : BaseActivity() {

    private val viewModel: HomeViewModel by viewModels()
    private lateinit var tabViews: List<View>
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        tabViews = TAB_VIEW_IDS.map { findViewById<View>(it) }
        tabViews.forEachIndexed { index, view -> view.setOnClickListener { selectTab(index) } }
        // After a restart the fragment manager still holds the pages; the shown one is the tab.
        val restored = TABS.indexOfFirst { supportFragmentManager.findFragmentByTag(it)?.isHidden == false }
        selectTab(if (restored >= 0) restored else tabIndexOf(intent.getStringExtra(EXTRA_TAB)))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent.getStringExtra(EXTRA_TAB)?.let { checkTabWith(it) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    /** Shows the tab named by a hometab route's tabtype; an unknown name shows discover. */
    fun checkTabWith(tabId: String) {
        selectTab(tabIndexOf(tabId))
    }

    private fun selectTab(index: Int) {
        val fragments = supportFragmentManager
        val shown = if (currentTab >= 0) fragments.findFragmentByTag(TABS[currentTab]) else null
        if (index == currentTab) {
            // A tap on the tab already shown.
            (shown as? HomeTabPage)?.onDismiss()
            return
        }
        val transaction = fragments.beginTransaction()
        shown?.let { transaction.hide(it) }
        var page = fragments.findFragmentByTag(TABS[index])
        if (page == null) {
            page = createPage(index)
            transaction.add(R.id.homeContainer, page, TABS[index])
        } else {
            transaction.show(page)
        }
        transaction.commitNow()
        currentTab = index
        tabViews.forEachIndexed { i, view -> view.isSelected = i == index }
        (shown as? HomeTabPage)?.onVisibilityChanged(false)
        (page as? HomeTabPage)?.let {
            it.onVisibilityChanged(true)
            it.onCancel()
        }
    }

    private fun createPage(index: Int): Fragment = when (TABS[index]) {
        "date" -> DateUtilFragment()
        "moments" -> TimelineFragment()
        "messages" -> ConversationFragment()
        "mine" -> MinePageFragment()
        else -> DiscoverFragment()
    }

    /** Opens the home screen on the given tab, or switches a running one to it. */
    class Starter(private val context: Context, private val tabId: String) {
        fun start() {
            context.startActivity(homeIntent(context).putExtra(EXTRA_TAB, tabId))
        }
    }

    /** Opens the home screen (a running one comes to the front); the card id rides along. */
    class HomeIntentBuilder @JvmOverloads constructor(private val context: Context, private val cardId: String? = null) {
        fun launch() {
            context.startActivity(homeIntent(context).putExtra(EXTRA_CARD_ID, cardId))
        }
    }

    companion object {
        private const val EXTRA_TAB = "tabtype"
        private const val EXTRA_CARD_ID = "card_id"
        private val TABS = arrayOf("discover", "date", "moments", "messages", "mine")
        private val TAB_VIEW_IDS = intArrayOf(
            R.id.homeTabDiscover, R.id.homeTabDate, R.id.homeTabMoments, R.id.homeTabMessages, R.id.homeTabMine
        )

        private fun tabIndexOf(tabId: String?): Int = TABS.indexOf(tabId).coerceAtLeast(0)

        private fun homeIntent(context: Context) = Intent(context, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
