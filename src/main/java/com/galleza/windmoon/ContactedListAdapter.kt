package com.galleza.windmoon

/** The contacted list's adapter: intimacy contacts with a footer row on the last page. */
typealias ContactedListAdapter = IntimacyContactAdapter
