/*
 * compare only delegates to compareIntimacy, which can also be called directly with two
 * conversations.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.ConversationBean

/**
 * 会话按亲密度从高到低排序
 */
object IntimacyComparator : Comparator<ConversationBean> {
    override fun compare(a: ConversationBean, b: ConversationBean): Int {
        return compareIntimacy(a, b)
    }

    /**
     * Inverted sign: a=3, b=7 gives 1, placing b first; equal values give 0.
     */
    fun compareIntimacy(a: ConversationBean, b: ConversationBean): Int {
        return when {
            a.intimacyValue < b.intimacyValue -> {
                1
            }
            a.intimacyValue > b.intimacyValue -> {
                -1
            }
            else -> {
                0
            }
        }
    }
}
