/*
 * Orders conversations by descending updateTime, so sorting a list with it puts the most recently
 * updated conversations first.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.bean.ConversationBean

/**
 * 会话默认按updateTime排序
 */
object UpdateTimeComparator : Comparator<ConversationBean> {
    override fun compare(a: ConversationBean, b: ConversationBean): Int {
        return compareUpdateTime(a, b)
    }

    fun compareUpdateTime(a: ConversationBean, b: ConversationBean): Int {
        return when {
            // The result is inverted: with a.updateTime 5 and b.updateTime 9 this returns 1, so b
            // sorts ahead of a.
            a.updateTime < b.updateTime -> {
                1
            }
            a.updateTime > b.updateTime -> {
                -1
            }
            else -> {
                0
            }
        }
    }
}
