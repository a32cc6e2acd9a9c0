/*
 * Builds the intimacy tab's list and connects pull-to-refresh and load-more to
 * IntimacyMsgStrategy, which holds the conversation list. The page renders only what the strategy
 * publishes through observeConversations. initView must run first, because it creates the view and
 * registers the observers, which are tied to the fragment. release removes those observers again.
 * refresh reloads the first page and the intimacy unread count.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.message.ConversationFragment
import com.galleza.soulmatch.message.view.RecentOnlineEntranceView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * The intimacy tab: the conversations ordered by intimacy ([IntimacyMsgStrategy]), loaded page by
 * page from the server, with the recently online users' entrance above them.
 */
class IntimacyPage(fragment: ConversationFragment, private val entranceView: RecentOnlineEntranceView) : ConversationPage(fragment) {

    /**
     * A row's delete action only asks the strategy to remove the conversation. The row disappears
     * when the observer below receives the changed list.
     */
    private val adapter = IntimacyConversationAdapter(fragment) { userId -> IntimacyMsgStrategy.removeConversation(userId) }

    override fun initView(container: ViewGroup) {
        view = LayoutInflater.from(container.context).inflate(R.layout.view_conversation_page, container, false)
        view.findViewById<RecyclerView>(R.id.message_list_recyclerview).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@IntimacyPage.adapter
        }
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.message_list_smartrefreshlayout)
        // Version id 0 requests the first page. The callback ends the refresh animation and allows
        // load-more only while the result reports more pages.
        refreshLayout.setOnRefreshListener(OnRefreshListener { layout ->
            IntimacyMsgStrategy.loadConversations(0L) { _, hasMore, _, _ ->
                layout.finishRefresh()
                layout.setEnableLoadMore(hasMore)
            }
        })
        // Each load-more asks the strategy for the next page. A result with hasMore false turns
        // load-more off until a later refresh turns it back on.
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { layout ->
            IntimacyMsgStrategy.fetchBackward { _, hasMore, _, _ ->
                layout.finishLoadMore()
                layout.setEnableLoadMore(hasMore)
            }
        })
        // The adapter and the empty view both follow the published list, so an empty list shows
        // the empty view instead of rows.
        IntimacyMsgStrategy.observeConversations(fragment) { list ->
            adapter.submitList(list)
            view.findViewById<View>(R.id.message_list_empty_view).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
        // A refresh signal from the strategy reloads through the same path as refresh(), without
        // the pull animation.
        IntimacyMsgStrategy.observeRefreshSignal(fragment) { refresh() }
    }

    override fun refresh() {
        // No callback is passed, so this reload leaves the refresh layout's state alone.
        IntimacyMsgStrategy.loadConversations(0L, null)
        UnreadCountStore.loadIntimacyUnreadCount()
    }

    /** The tab was chosen: the entrance shows who is online now. */
    fun onSelected() {
        entranceView.refresh()
    }

    /** Stops following the intimacy list (the fragment is going away). */
    fun release() {
        // Observers registered in initView stay attached to the fragment until this runs.
        IntimacyMsgStrategy.removeObservers(fragment)
    }
}
