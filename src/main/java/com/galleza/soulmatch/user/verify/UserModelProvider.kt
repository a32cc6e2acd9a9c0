/*
 * Each invocation reloads the user model from the repository instead of caching it.
 */
package com.galleza.soulmatch.user.verify

import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.windmoon.UserRepository

/**
 * Supplies the current user's model entity.
 */
internal object UserModelProvider : () -> UserModelEntity {
    override fun invoke(): UserModelEntity {
        return loadEntity()
    }

    private fun loadEntity(): UserModelEntity {
        // When nothing loads, a default-constructed entity is returned, so invoke never yields
        // null.
        return UserRepository.instance.loadUserModel() ?: UserModelEntity()
    }
}
