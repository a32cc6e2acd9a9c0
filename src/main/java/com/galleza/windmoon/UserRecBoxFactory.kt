/*
 * Each invoke builds a new BoxCache over the ObjectBox box for UserRecEntity, taking the store and
 * notifier from the given repository.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserRecEntity

class UserRecBoxFactory(private val parent: UserRecRepository): Function0<BoxCache<UserRecEntity>> {
        override fun invoke(): BoxCache<UserRecEntity> =
                BoxCache(parent.boxStore.objectbox.boxFor(UserRecEntity::class.java), UserRecEntity::class.java, parent.notifier)
}
