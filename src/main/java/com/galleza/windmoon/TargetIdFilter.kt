/*
 * Rx predicate that keeps only entities whose targetId equals the constructor's id. The call
 * method just delegates to matchesTarget.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserListShowExtraEntity
import rx.functions.Func1

internal class TargetIdFilter(
    private val targetId: Int
) : Func1<UserListShowExtraEntity, Boolean> {
    override fun call(t: UserListShowExtraEntity): Boolean = matchesTarget(t)

    fun matchesTarget(entity: UserListShowExtraEntity): Boolean {
        return entity.targetId == targetId
    }
}
