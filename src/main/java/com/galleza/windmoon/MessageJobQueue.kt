package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Runs the chat's message jobs one after another: each starts once the one before it has ended. */
object MessageJobQueue {
    private val jobs = Channel<() -> Job>(Channel.UNLIMITED)

    init {
        GlobalScope.launch {
            for (job in jobs) {
                job().join()
            }
        }
    }

    fun enqueue(job: () -> Job) {
        jobs.trySend(job)
    }

    /**
     * Brings the stored conversation list up to date: with no [versionId] from the newest stored
     * one on, else just the conversation of that version.
     */
    fun refresh(versionId: Long?, block: ((StrategyStatus, Boolean, Long) -> Unit)?) {
        if (versionId == null) {
            StrategyLoader.load(block)
        } else {
            ConversationFetcher().syncLatest(ConversationRepository, versionId, block)
        }
    }
}

/** The conversation list's refresh under the name the message send uses. */
typealias ConversationRefresher = MessageJobQueue
