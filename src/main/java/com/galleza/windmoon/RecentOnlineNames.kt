package com.galleza.windmoon

/* The recent-online list's adapter and rows under the names its screen uses. */

internal typealias RecentOnlineAdapter = ContactAdapter

typealias RecentOnlineItem = ContactItem

/** Shows [list] with the footer row after it. */
internal fun ContactAdapter.addFooter(list: MutableList<ContactItem>) = submitList(appendPlaceholder(list))
