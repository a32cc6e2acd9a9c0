/*
 * Builds a two-page messaging screen: a tab strip over a pager whose adapter creates a ChatPage at
 * position 0 and an IntimacyPage at position 1, and stores each one in pageItems so lifecycle and
 * tab callbacks can reach them later. onViewCreated wires the friend button, the notification hint
 * bar, the animated rank entrance, the tabs and the LiveData unread counters. onResume, onCancel
 * and onDismiss then refresh or dismiss whichever page the pager is showing. For users where
 * UserManager.isFemale() is true, the recommendation strip is paused and hidden, the recent-online
 * entrance gets a click handler, and the pager opens on page 1. Each click listener drops
 * throttled clicks, then does its work in a main-thread coroutine handed to
 * ClickHelper.attachNodeHost together with the clicked view.
 */
package com.galleza.soulmatch.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.common.util.UriUtil
import com.galleza.soulmatch.FriendListActivity
import com.galleza.soulmatch.ImComponent
import com.galleza.soulmatch.R
import com.galleza.soulmatch.RecentOnlineListActivity
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.message.tab.MessageTabItem
import com.galleza.soulmatch.message.view.RecentOnlineEntranceView
import com.galleza.soulmatch.message.view.RecommendFriendView
import com.galleza.soulmatch.track.ConversationIntimacyTrack
import com.galleza.soulmatch.track.HomeConversationClickTrack
import com.galleza.soulmatch.track.IntimacyOnlineEntranceClickTrack
import com.galleza.soulmatch.track.IntimacyRankClickTrack
import com.galleza.windmoon.WebpPlayer
import com.galleza.windmoon.ChatPage
import com.galleza.windmoon.ClickHelper
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.ConversationPage
import com.galleza.windmoon.FamilyApi
import com.galleza.windmoon.FamilyManager
import com.galleza.windmoon.HomeTabPage
import com.galleza.windmoon.IntimacyPage
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.Logger
import com.galleza.windmoon.NotificationHelper
import com.galleza.windmoon.PreferenceStore
import com.galleza.windmoon.PresentApi
import com.galleza.windmoon.PushTaskIdHelper.RecommendFriendHelper
import com.galleza.windmoon.ResourceHelper
import com.galleza.windmoon.SelfFamilyNotifier
import com.galleza.windmoon.StrategyLoader
import com.galleza.windmoon.UnreadCountStore
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.request
import com.galleza.windmoon.requestApi
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import com.ogaclejapan.smarttablayout.SmartTabLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Most views are found by id each time they are used; only fansRedDot, the rank player and the
 * page objects in pageItems are kept in fields.
 */
class ConversationFragment : BaseFragment(), HomeTabPage {

    /**
     * Backing store for the per-user flag under contactedShowKey; updateFansRedDot reads it and
     * FriendListClickListener writes it.
     */
    private val preferences = PreferenceStore("contactRedDot")

    /**
     * Assigned in initFansRedDot, so updateFansRedDot throws UninitializedPropertyAccessException
     * if it runs before onViewCreated.
     */
    private lateinit var fansRedDot: View
    /**
     * Built from a fixed prefix plus the current uid, so each account on the device keeps its own
     * flag; for example uid 42 gives "contactedRedShow42".
     */
    lateinit var contactedShowKey: String

    /**
     * This is created in initAffectionRank for each new view. The first access must come after
     * onViewCreated.
     */
    private lateinit var affectionRankLoader: WebpPlayer

    // Page 0 is the chat list, page 1 the intimacy list.
    val pageItems = HashMap<Int, ConversationPage>()
    /**
     * Lets the first onResume after creation skip the strategy reload. It belongs to the fragment,
     * not the view, so it is not reset when the view is rebuilt.
     */
    private var isFirstResume = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container,false).apply {
            // Only the top padding is replaced, with the status bar height, so the content starts
            // below the status bar and the other paddings from the layout are kept.
            setPadding(paddingLeft, getStatusBarHeight(this), paddingRight, paddingBottom)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must be built first because updateFansRedDot reads it. The observers are
        // registered last, after setViewPager has created the tab views they update.
        initContactedShowKey()
        initFansRedDot(view)
        initTabsAndPager(view)
        initNotificationHints(view)
        initAffectionRank(view)
        observeUnreadCounts()
    }

    private fun observeUnreadCounts() {
        UnreadCountStore.run {
            // Each update looks the tab up again, so it works even if the tab views were rebuilt.
            // A tab that is not a MessageTabItem is skipped. Binding to viewLifecycleOwner removes
            // both observers when the view is destroyed.
            unreadBadge.observe(viewLifecycleOwner, Observer { count ->
                view?.findViewById<SmartTabLayout>(R.id.messageTabLayout)?.getTabAt(0)?.let {
                    if (it is MessageTabItem) {
                        it.setUnreadNum(count)
                    }
                }
            })
            // The intimacy count goes to tab 1, which matches the IntimacyPage at pager position
            // 1.
            intimacyUnreadCount.observe(viewLifecycleOwner, Observer { count ->
                view?.findViewById<SmartTabLayout>(R.id.messageTabLayout)?.getTabAt(1)?.let {
                    if (it is MessageTabItem) {
                        it.setUnreadNum(count)
                    }
                }
            })
        }
    }

    private fun initContactedShowKey(){
        contactedShowKey = "contactedRedShow" + UserManager.ins().getUid()
    }

    private fun initFansRedDot(contentView: View) {
        val friend = contentView.findViewById<ImageView>(R.id.message_friend)
        ClickHelper.setupClick(friend)

        // The listener launches the friend list and marks the contact red dot as seen.
        friend.setOnClickListener(FriendListClickListener(this@ConversationFragment))
        this.fansRedDot = contentView.findViewById(R.id.message_friend_reddot)
    }

    /**
     * Runs from onViewCreated and on every onResume, so the bar shows again or hides whenever
     * NotificationHelper's answer changes, for example after the user comes back from the system
     * settings.
     */
    private fun initNotificationHints(contentView: View) {
        if (!NotificationHelper.shouldHideNotificationHint()) {
            contentView.findViewById<LinearLayout>(R.id.notification_hints).apply {
                visibility = View.VISIBLE
                ClickHelper.setupClick(this)
                setOnClickListener(NotificationHintsClickListener(this@ConversationFragment, contentView))
            }
            // The close button hides the bar only until the next onResume. It shows again then
            // unless shouldHideNotificationHint returns true.
            contentView.findViewById<ImageView>(R.id.notification_hints_hide).apply {
                ClickHelper.setupClick(this)
                setOnClickListener(HideHintsClickListener(contentView))
            }
        } else {
            contentView.findViewById<LinearLayout>(R.id.notification_hints).apply {
                visibility = View.GONE
                // Clearing the listener means a hidden bar can no longer react to clicks.
                setOnClickListener(null)
            }
        }
    }

    private fun initAffectionRank(contentView: View) {
        contentView.findViewById<SafetySimpleDraweeView>(R.id.affection_rank).apply {
            ClickHelper.setupClick(this)
            setOnClickListener(AffectionRankClickListener(this@ConversationFragment))
        }
        // This is the same view configured above. The player drives its animation from the mipmap
        // resource URI.
        val affectionRank = contentView.findViewById<SafetySimpleDraweeView>(R.id.affection_rank)
        affectionRankLoader = WebpPlayer(affectionRank, UriUtil.getUriForResourceId(R.mipmap.gif_affection_rank_entrance).toString(), false)
        // Playback starts right away. onVisibilityChanged later stops it and starts it again as
        // the tab is hidden and shown.
        affectionRankLoader.playFromFrame()
    }

    private fun initTabsAndPager(contentView: View) {
        contentView.findViewById<SmartTabLayout>(R.id.messageTabLayout).run {
            setCustomTabView(TabViewFactory)
            // A tab click only moves the pager. Everything that depends on the page runs in
            // TabPageChangeListener when the selection changes.
            setOnTabClickListener { position ->
                contentView.findViewById<SafeViewPager>(R.id.messageViewPager).currentItem = position
            }
            setOnPageChangeListener(TabPageChangeListener(contentView, this@ConversationFragment))
        }

        val viewPager = contentView.findViewById<SafeViewPager>(R.id.messageViewPager)
        viewPager.adapter = TabPagerAdapter()
        // Binding happens after the adapter is set, because the strip builds one tab per adapter
        // page through TabViewFactory.
        contentView.findViewById<SmartTabLayout>(R.id.messageTabLayout).setViewPager(viewPager)

        val userManager = UserManager.ins()
        // On this branch the recommendation strip is paused before it is hidden, so its work stops
        // and does not just become invisible.
        if (userManager.isFemale()) {
            contentView.findViewById<RecommendFriendView>(R.id.recommendFriendView).pause()
            contentView.findViewById<RecommendFriendView>(R.id.recommendFriendView).visibility = View.GONE
            contentView.findViewById<RecentOnlineEntranceView>(R.id.recentOnlineEntrance).run {
                ClickHelper.setupClick(this)
                setOnClickListener(RecentOnlineClickListener(this@ConversationFragment))
            }
            // Opens on the intimacy page. The change goes through the page-change listener
            // registered above.
            viewPager.currentItem = 1
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming without a view does nothing, which keeps the requireView calls below from
        // throwing.
        if (view == null) {
            return
        } else {
            val view = requireView()
            initNotificationHints(view)
            val friendsPage = getFriendsPage()
            if (isFirstResume) {
                isFirstResume = false
            } else if ((friendsPage?.getItemCount() ?: 0) > 0) {
                StrategyLoader.load { _, _, _ ->
                    Logger.debug(LogMessage.create("refresh from resume."))
                }
            }
            friendsPage?.onResume()
            // Passing 0 makes the red dot depend only on the stored contact flag.
            updateFansRedDot(0)
            requireView().findViewById<RecommendFriendView>(R.id.recommendFriendView).run {
                if (visibility == View.VISIBLE) {
                    // Unavailable recommendations are pruned only while the strip is on screen.
                    pruneUnavailable()
                }
            }
        }
    }

    /**
     * pageItems outlives the view, so the pages are stopped here, in onDestroy, rather than in
     * onDestroyView.
     */
    override fun onDestroy() {
        getFriendsPage()?.stopPolling()
        getRecentOnlinePage()?.release()
        super.onDestroy()
    }

    override fun onDismiss() {
        // Unlike onCancel, this uses requireView without checking, so it must only be called while
        // the view exists. Only the page currently shown is dismissed.
        requireView().findViewById<SafeViewPager>(R.id.messageViewPager).currentItem.let {
            when (it) {
                0 -> getFriendsPage()?.onDismiss()
                1 -> getRecentOnlinePage()?.onDismiss()
                else -> {}
            }
        }
    }

    /**
     * Refreshes everything tied to the screen: recommendations, the recent-online entrance, the
     * current page, presents, conversations and family state. It also sends a click track.
     */
    override fun onCancel() {
        if (view == null) {
            return
        }
        checkRecommendFriend()
        refreshRecentOnline()
        refreshCurrentPage()
        HomeConversationClickTrack().send()
        // On success notifyPresent runs. Errors are ignored on purpose by the empty handler.
        request(PresentApi::class.java, { notifyPresent() }, onError = { })
        // When the chat list is empty or not yet created, this also dismisses whichever page is
        // showing, through onDismiss.
        if ((getFriendsPage()?.getItemCount() ?: 0) <= 0) {
            onDismiss()
        }
        ImComponent.refreshConversations()
        checkSelfFamily()
    }

    /**
     * The callback may arrive after the view is gone. In that case it returns without binding. The
     * second argument is true only while the pager is on the chat page.
     */
    private fun checkRecommendFriend() {
        if (UserManager.ins().isFemale()) {
            RecommendFriendHelper.refreshFriends(this) { list ->
                val activity = view?.findViewById<RecommendFriendView>(R.id.recommendFriendView) ?: return@refreshFriends
                activity.bindFriends(list.toMutableList(), requireView().findViewById<SafeViewPager>(R.id.messageViewPager).currentItem == 0)
            }
        }
    }

    private fun refreshRecentOnline() {
        val onLine = UserManager.ins().isFemale()
        // The entrance is refreshed only for users where isFemale() is true and only while the
        // intimacy page is shown; otherwise nothing happens.
        if (onLine) {
            val context = requireView()
            val currentItem = context.findViewById<SafeViewPager>(R.id.messageViewPager).currentItem
            if (currentItem == 1) {
                context.findViewById<RecentOnlineEntranceView>(R.id.recentOnlineEntrance).refresh()
            }
        }
    }

    /**
     * Any positive count always shows the dot. With 0 or less the stored flag decides: for
     * example, if the flag is true the dot is GONE, and if it is false or missing the dot is
     * VISIBLE.
     */
    fun updateFansRedDot(fansCount: Int) {
        if (fansCount <= 0) {
            val contactedRedShow = preferences.getValue(contactedShowKey, false)
            fansRedDot.visibility = if (contactedRedShow) View.GONE else View.VISIBLE
        } else {
            fansRedDot.setVisibility(View.VISIBLE)
        }
    }

    private fun checkSelfFamily() {
        // checkChatGroup is passed as the request's first callback. The result sets the family id,
        // falling back to -1 when data, family or fid is missing, and then notifies listeners.
        // Errors are ignored.
        requestApi(FamilyApi::class.java, { checkChatGroup() }, { result ->
            FamilyManager.getInstance().setSelfFamilyId(result.data?.family?.fid ?: -1)
            SelfFamilyNotifier.notifyChanged()
        }, onError = { })
    }

    private fun refreshCurrentPage() {
        // The early return protects the requireView call below when the view or the pager is
        // missing.
        if (view?.findViewById<SafeViewPager>(R.id.messageViewPager) == null) return
        requireView().findViewById<SafeViewPager>(R.id.messageViewPager).currentItem.let {
            when (it) {
                0 -> getFriendsPage()?.refresh()
                1 -> getRecentOnlinePage()?.refresh()
                else -> {}
            }
        }
    }

    private fun getRecentOnlinePage(): IntimacyPage? {
        // The safe cast yields null until the adapter has created page 1, so every caller uses ?.
        // on the result.
        return pageItems[1] as? IntimacyPage
    }

    private fun getFriendsPage(): ChatPage? {
        return pageItems[0] as? ChatPage
    }

    /**
     * This needs both the view and affectionRankLoader to exist, because it uses requireView and
     * the lateinit player without checks. Showing resumes the chat page, the recommendations and
     * the animation, and hiding pauses all three.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            getFriendsPage()?.onVisible()
            requireView().findViewById<RecommendFriendView>(R.id.recommendFriendView).resume()
            affectionRankLoader.playFromFrame()
        } else {
            getFriendsPage()?.onInvisible()
            requireView().findViewById<RecommendFriendView>(R.id.recommendFriendView).pause()
            affectionRankLoader.stop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object TabViewFactory : SmartTabLayout.TabProvider {

        override fun createTabView(
                container: ViewGroup, position: Int,
                adapter: PagerAdapter
        ): View {
            // The title is indexed by pager position, so the strip may ask for at most as many
            // tabs as tabTitles has entries; the adapter's count of 2 keeps that true.
            return MessageTabItem(
                container.context).apply { setText(tabTitles[position]) }
        }
    }

    /**
     * It holds the fragment's content view, not the clicked view, so it can hide the whole bar
     * from its close button.
     */
    private class HideHintsClickListener(private val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            ClickHelper.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                view.findViewById<LinearLayout>(R.id.notification_hints).apply {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
            }, v)
        }
    }

    private inner class NotificationHintsClickListener(private val fragment: ConversationFragment, private val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            ClickHelper.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                view.findViewById<LinearLayout>(R.id.notification_hints).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.notification_hints).setOnClickListener(null)
                // The bar is hidden before the settings screen opens, and onResume decides again
                // whether to show it when the user returns.
                NotificationHelper.openNotificationSettings(fragment.activity)
            }, v)
        }
    }

    private inner class AffectionRankClickListener(private val fragment: ConversationFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            ClickHelper.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                IntimacyRankClickTrack().send()
                // The link is read from a string resource and opened in the in-app web activity.
                InKeWebActivity.openLink(fragment.context, WebKitParam(ResourceHelper.getString(R.string.url_affection_rank), true))
            }, v)
        }
    }

    private inner class TabPageChangeListener(private val view: View, private val fragment: ConversationFragment) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Only selecting page 1 tracks the event, notifies the intimacy page and refreshes it.
         * Going back to page 0 refreshes nothing and only swaps which extra views are active.
         */
        override fun onPageSelected(position: Int) {
            if (position == 1) {
                ConversationIntimacyTrack().send()
                fragment.getRecentOnlinePage()?.onSelected()
                fragment.refreshCurrentPage()
                val userManager = UserManager.ins()
                if (userManager.isFemale()) {
                    view.findViewById<RecentOnlineEntranceView>(R.id.recentOnlineEntrance).visibility = View.VISIBLE
                    // While the intimacy page is shown, the recommendation carousel and strip are
                    // paused; the else branch resumes both for page 0.
                    view.findViewById<RecommendFriendView>(R.id.recommendFriendView).pauseCarousel()
                    view.findViewById<RecommendFriendView>(R.id.recommendFriendView).pause()
                }
            } else {
                val userManager = UserManager.ins()
                if (userManager.isFemale()) {
                    view.findViewById<RecentOnlineEntranceView>(R.id.recentOnlineEntrance).visibility = View.GONE
                    view.findViewById<RecommendFriendView>(R.id.recommendFriendView).resumeCarousel()
                    view.findViewById<RecommendFriendView>(R.id.recommendFriendView).resume()
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private inner class FriendListClickListener(private val fragment: ConversationFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            ClickHelper.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                // The activity is launched first. The flag is then written at most once, because
                // it is checked before being stored.
                FriendListActivity.Launcher(fragment.requireActivity(), 0).launch()
                // Remember that the contact list was opened so the red dot stays hidden.
                if (!fragment.preferences.getValue(fragment.contactedShowKey, false)) {
                    fragment.preferences.putValue(fragment.contactedShowKey, false, true)
                }
            }, v)
        }
    }

    private inner class RecentOnlineClickListener(private val fragment: ConversationFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            ClickHelper.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                // If the fragment is detached the launch is skipped, but the click track below is
                // still sent.
                fragment.activity?.let {
                    RecentOnlineListActivity.Builder(it).launch()
                }
                IntimacyOnlineEntranceClickTrack().send()
            }, v)
        }
    }

    /**
     * instantiateItem returns the page's root view itself as the key object, so isViewFromObject
     * can compare the two directly.
     */
    private inner class TabPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return 2
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Any position other than 1 builds the chat page. Each call creates a new page object
            // and overwrites the matching pageItems entry, so the fragment always talks to the
            // newest one.
            val cacheView = if (position != 1) {
                ChatPage(
                    this@ConversationFragment, requireView().findViewById(R.id.recommendFriendView)
                ).also {
                    pageItems[0] = it
                    it.initView(container)
                }.view
            } else {
                IntimacyPage(
                    this@ConversationFragment, requireView().findViewById(R.id.recentOnlineEntrance)
                ).also {
                    pageItems[1] = it
                    it.initView(container)
                }.view
            }
            // The page view is added to the container before it is returned as the key.
            container.addView(cacheView)
            return cacheView
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    companion object {
        /**
         * The title order must match the pager positions: index 0 goes with the chat page and
         * index 1 with the intimacy page.
         */
        val tabTitles = arrayOf("聊天", "亲密")
    }
}
