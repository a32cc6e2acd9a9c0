package com.galleza.windmoon

import com.galleza.soulmatch.view.like_scroll.LikeScrollView

/** Lets the portraits of the users who liked a card drift up its like scroll while the card plays. */
class LikeScrollHelper(private val view: LikeScrollView, private val authorUid: Int, private val cardId: Int) {

    fun start() = AppUtils.observeNonNullOnce(getRelationList(cardId, authorUid)) { view.setBeans(it.data.list) }

    fun stop() = view.requestRecycle()
}
