/*
 * An Rx filter predicate that keeps only level entities whose uid matches the one given at
 * construction. call delegates to matches, and each is wrapped in its own MethodTrace enter/exit
 * pair.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserLevelEntity
import rx.functions.Func1

internal class UserLevelIdFilter(private val uid: Int) : Func1<UserLevelEntity, Boolean> {
    override fun call(userLevelEntity: UserLevelEntity): Boolean {
        MethodTrace.enter(22035)
        val boolean = matches(userLevelEntity);
        MethodTrace.exit(22035)
        return boolean
    }

    fun matches(userLevelEntity: UserLevelEntity): Boolean {
        MethodTrace.enter(22036)
        val boolean = userLevelEntity.uid == uid;
        MethodTrace.exit(22036)
        return boolean
    }
}
