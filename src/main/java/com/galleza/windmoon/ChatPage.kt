/*
 * Builds the chat tab's list and keeps it in step with stored conversations. The adapter is filled
 * by an observer of the repository's conversations, which also toggles the empty view.
 * Pull-to-refresh and refresh() both run StrategyLoader.load. The poll runnable repeats refresh on
 * the main-looper handler. Polling starts on onVisible and stops on onInvisible or stopPolling, so
 * callers must stop it when the tab goes away.
 */
package com.galleza.windmoon

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.message.ConversationFragment
import com.galleza.soulmatch.message.view.RecommendFriendView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * The chat tab: the stored conversations, newest first, brought up to date from the server when
 * pulled down and every minute while the tab is shown. The recommended friends fold aside while
 * the list scrolls.
 */
class ChatPage(fragment: ConversationFragment, private val recommendView: RecommendFriendView) : ConversationPage(fragment) {

    private val adapter = ConversationListAdapter(fragment, true)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Re-posts itself after each refresh, so once posted it keeps firing until removed: posted at
     * t=0, it refreshes at 60 s, 120 s and so on.
     */
    private val poll = object : Runnable {
        override fun run() {
            refresh()
            handler.postDelayed(this, POLL_INTERVAL_MS)
        }
    }

    override fun initView(container: ViewGroup) {
        view = LayoutInflater.from(container.context).inflate(R.layout.view_conversation_page, container, false)
        view.findViewById<RecyclerView>(R.id.message_list_recyclerview).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChatPage.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The recommendations pause while the list is dragged or settling and resume
                    // only once it comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) recommendView.resume() else recommendView.pause()
                }
            })
        }
        view.findViewById<SmartRefreshLayout>(R.id.message_list_smartrefreshlayout).apply {
            setEnableLoadMore(false)
            // The spinner stays up until the loader's callback fires. Posting through the
            // main-looper handler runs finishRefresh on the main thread, whatever thread the
            // callback arrives on.
            setOnRefreshListener(OnRefreshListener { layout ->
                StrategyLoader.load { _, _, _ -> handler.post { layout.finishRefresh() } }
            })
        }
        // When observeConversations returns null, no observer is added, so the adapter stays
        // empty. Tying it to viewLifecycleOwner stops updates once the fragment's view is
        // destroyed.
        ConversationRepository.observeConversations()?.observe(fragment.viewLifecycleOwner) { list ->
            adapter.submitConversations(list)
            view.findViewById<View>(R.id.message_list_empty_view).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    fun getItemCount(): Int = adapter.itemCount

    /**
     * Loads with no completion callback, unlike pull-to-refresh, which needs one to close its
     * spinner.
     */
    override fun refresh() = StrategyLoader.load(null)

    fun onResume() = refresh()

    fun onVisible() {
        // Removing the pending poll first means calling onVisible twice still leaves a single poll
        // chain, not two refreshing every minute.
        handler.removeCallbacks(poll)
        handler.postDelayed(poll, POLL_INTERVAL_MS)
    }

    fun onInvisible() = stopPolling()

    fun stopPolling() {
        handler.removeCallbacks(poll)
    }

    private companion object {
        const val POLL_INTERVAL_MS = 60_000L
    }
}
