/*
 * Wraps one SearchUser, using a freshly built SearchUser() when none is given.
 */
package com.galleza.soulmatch.search

import com.quavatro.ingkee.base.utils.ProguardKeep

class SearchUserItem(val user: SearchUser = SearchUser()) : ProguardKeep
