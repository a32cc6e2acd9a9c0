/*
 * Wraps one user from a search result; defaults to an empty SimpleUser.
 */
package com.galleza.soulmatch.discover

import com.quavatro.ingkee.base.utils.ProguardKeep

data class SearchUserItem(
        val user: SimpleUser = SimpleUser()
) : ProguardKeep
