/*
 * Calls getLikeNum on the supplied UserService and returns its result untyped as Any?.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserService
import com.galleza.windmoon.UserManager

class MinePageFragmentOnResume1 {
    // Queries the api with the logged-in user's id
    suspend operator fun invoke(api: UserService): Any? {
        MethodTrace.enter(23212)
        val result = api.getLikeNum(UserManager.ins().uid)
        // This exit is reached only if getLikeNum returns normally.
        MethodTrace.exit(23212)
        return result
    }
}
