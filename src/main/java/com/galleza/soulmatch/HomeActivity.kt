package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.viewmodel.HomeViewModel
import com.galleza.windmoon.HomePagerAdapter
import com.galleza.windmoon.HomeTabPage
import com.galleza.windmoon.SignIn

/**
 * The main screen: five bottom tabs (discover, date, moments, messages, mine) over a pager whose
 * pages HomePagerAdapter creates and the pager keeps.
 */
class HomeActivity : BaseActivity() {

    private val viewModel: HomeViewModel by viewModels()
    private lateinit var tabViews: List<View>
    private lateinit var pager: ViewPager
    private val adapter by lazy { HomePagerAdapter(supportFragmentManager) }
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        pager = findViewById(R.id.homeViewPager)
        pager.adapter = adapter
        // Every page stays once made: the pages keep what their views hold (a page's list keeps its
        // layout manager), so none may be torn down when the user goes two tabs away.
        pager.offscreenPageLimit = adapter.count - 1
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = onTabSelected(position)
        })
        tabViews = TAB_VIEW_IDS.map { findViewById<View>(it) }
        tabViews.forEachIndexed { index, view -> view.setOnClickListener { selectTab(index) } }
        // After a restart the pager brings back its own page; the pages exist once it is laid out.
        val first = if (savedInstanceState != null) -1 else tabIndexOf(intent.getStringExtra(EXTRA_TAB))
        pager.post { selectTab(if (first >= 0) first else pager.currentItem) }
        // The day's sign-in card, when the server asks for it: the dialog queue shows it over home
        // once home is in front.
        pager.post { SignIn.requestSignIn(1) }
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

    private fun page(index: Int) = adapter.getFragment(index) as? HomeTabPage

    private fun selectTab(index: Int) {
        if (index == currentTab) {
            // A tap on the tab already shown.
            page(index)?.onDismiss()
            return
        }
        if (pager.currentItem == index) onTabSelected(index) else pager.setCurrentItem(index, false)
    }

    private fun onTabSelected(index: Int) {
        val previous = currentTab
        currentTab = index
        tabViews.forEachIndexed { i, view -> view.isSelected = i == index }
        if (previous >= 0) page(previous)?.onVisibilityChanged(false)
        page(index)?.let {
            it.onVisibilityChanged(true)
            it.onCancel()
        }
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
