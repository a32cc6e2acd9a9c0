/*
 * Compares two user model entities with ==, so the result is whatever UserModelEntity.equals
 * decides; no error check applies.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserModelEntity

internal object UserEntityEqualsFunction : (UserModelEntity, UserModelEntity) -> Boolean {
    override fun invoke(other: UserModelEntity, these: UserModelEntity): Boolean {
        MethodTrace.enter(22262)
        val same = other == these
        MethodTrace.exit(22262)
        return same
    }
}
