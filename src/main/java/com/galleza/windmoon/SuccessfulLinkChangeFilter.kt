/*
 * Rx predicate that passes only link change messages reporting success and carrying at least one
 * user. Other messages are dropped before any syncing.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.link.model.LinkChangeMessage

import rx.functions.Func1

internal object SuccessfulLinkChangeFilter: Func1<LinkChangeMessage, Boolean> {
    override fun call(t: LinkChangeMessage): Boolean {
        return isSuccessfulChange(t)
    }

    private fun isSuccessfulChange(message: LinkChangeMessage): Boolean {
        return message.success() && message.users.isNotEmpty()
    }

}
