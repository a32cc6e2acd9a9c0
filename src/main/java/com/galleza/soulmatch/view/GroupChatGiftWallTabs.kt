package com.galleza.soulmatch.view

import android.view.View

/**
 * Suspend extension that forwards a tab click to onTabClick.
 */
suspend fun GroupChatGiftWallView.runTabClick(view: View) {
    this.onTabClick()
}

/** The tab tap of [GiftWallTabClickListener]: its wall's tab click. */
suspend fun showGiftWallTab(listener: GiftWallTabClickListener, view: View) = listener.outerView.runTabClick(view)
