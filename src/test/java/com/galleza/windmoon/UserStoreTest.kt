package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserModelEntity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class UserStoreTest {
    @get:Rule
    val dir = TemporaryFolder()

    private fun user(uid: Int, nick: String) = UserModelEntity().apply { this.uid = uid; this.nick = nick }

    @Test
    fun aRefetchedUserReplacesItsStoredRowAndIsServedBackByUid() {
        val store = UserObjectBox.builder().directory(dir.root).build()
        try {
            val notifier = EntitySubject<UserModelEntity>()
            val heard = mutableListOf<String>()
            notifier.observe().subscribe { heard.add(it.nick) }
            val users = BoxCache(store.boxFor(UserModelEntity::class.java), UserModelEntity::class.java, notifier)

            users.execute(PutOperation(user(42, "first")))
            users.execute(PutOperation(user(42, "renamed")))   // fetched again, without a row id
            users.execute(PutOperation(user(7, "other")))

            assertEquals(listOf("renamed"), users.execute(UserCondition<UserModelEntity>(42)).query().map { it.nick })
            assertEquals(listOf("first", "renamed", "other"), heard)

            users.execute(RemoveOperation<UserModelEntity>(42))
            assertEquals(listOf("other"), users.query().map { it.nick })
        } finally {
            store.close()
        }
    }
}
