package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import com.galleza.soulmatch.http.ConversationFetchType

/**
 * Brings the stored conversation list up to date: pages forward from the newest stored version
 * until the server has no more, then reports to the block.
 */
object StrategyLoader {
    private val listener = ConversationFetcher()

    fun load(block: ((StrategyStatus, Boolean, Long) -> Unit)?) {
        ConversationRepository.launch {
            listener.fetch(ConversationRepository.maxVersionId(), ConversationFetchType.FORWARD, true, ConversationRepository, block)
        }
    }
}
