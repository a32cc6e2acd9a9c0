package com.galleza.windmoon

import com.galleza.soulmatch.present.EnterGroupBean

/**
 * The view that shows the enter-group notices the queue ([EnterGroupNoticeQueue]) hands it one at a
 * time; while it is active the queue holds the next notice back.
 */
interface ExpandedView : LifeOwnerProvider {
    val isActive: Boolean

    fun onGroupEntered(portrait: String, bean: EnterGroupBean)
}

/** The group chat views' name for the enter-group view. */
typealias EnterGroupListener = ExpandedView

/** The group chat views' name for the enter-group notice queue. */
typealias EnterGroupController = EnterGroupNoticeQueue
