/*
 * Pairs an online user with a mutable flag for whether it was clicked.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.UserOnlineBean

data class RecentOnlineData(val user: UserOnlineBean, var clicked: Boolean = false)
