package com.galleza.windmoon

import android.view.View
import com.cynorex.message.entity.ConversationEntity
import com.galleza.soulmatch.message.ConversationFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The chat tab's conversation list: its rows and a header view above them. */
@RunWith(RobolectricTestRunner::class)
class ConversationListAdapterTest {

    private fun conversation(type: Int) = ConversationEntity().apply {
        conversationKey = "k$type"
        conversationType = type
    }

    @Test
    fun aHeaderTakesItsOwnRowAboveEveryConversation() {
        val adapter = ConversationListAdapter(ConversationFragment(), true)
        adapter.addHeaderView(View(RuntimeEnvironment.getApplication()))
        adapter.submitConversations(listOf(conversation(3), conversation(0)))
        StandIn.until { adapter.getConversationRange(0, 2).size == 2 }
        // the header row, then the family conversation and the private one
        assertEquals(listOf(-1, 3, 0), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }
}
