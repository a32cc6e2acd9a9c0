package com.galleza.windmoon

/** A row of the recently online contacts ([RecentOnlineData]) under the name the contact list uses. */
typealias ContactItem = RecentOnlineData
