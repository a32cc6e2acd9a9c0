/*
 * An RxJava filter predicate that passes only cavalier entities whose uid equals the given one.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserCavalierEntity
import rx.functions.Func1

class UserIdFilter(private val uid: Int) : Func1<UserCavalierEntity, Boolean> {
    override fun call(entity: UserCavalierEntity): Boolean {
        Trace.enter(21907)
        var result = entity.uid == uid
        Trace.exit(21907)
        return result
    }
}
