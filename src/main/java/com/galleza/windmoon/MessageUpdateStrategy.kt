/*
 * Strategy contract over a MessageRepository for first and history updates, each with an optional
 * StrategyStatus callback.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.StrategyStatus

abstract class MessageUpdateStrategy(val repo: MessageRepository) {
    abstract fun updateFirst(callback: ((StrategyStatus) -> Unit)? = null)
    abstract fun updateHistory(callback: ((StrategyStatus) -> Unit)? = null)
}
