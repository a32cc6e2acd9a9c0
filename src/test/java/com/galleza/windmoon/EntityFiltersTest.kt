package com.galleza.windmoon

import com.cynorex.message.entity.MessageEntity
import com.cynorex.message.entity.RelationEntity
import com.galleza.soulmatch.repository.entity.FamilyMemberEntity
import com.galleza.soulmatch.repository.entity.UserLevelEntity
import io.objectbox.Box
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sun.misc.Unsafe

/**
 * The entity cache's removal filters given no key (no fid or uid, a blank unique id): the state
 * comes back as it was, the box is never reached and nothing is published. The box here has no
 * store behind it, so any access to it would throw. Conversation rows that compare equal hash alike.
 */
@RunWith(RobolectricTestRunner::class)
class EntityFiltersTest {

    @Test
    fun removalWithoutKeyLeavesTheBoxAlone() {
        val members = EntitySubject<FamilyMemberEntity>()
        val users = EntitySubject<UserLevelEntity>()
        val published = mutableListOf<Any>()
        members.observe().subscribe { published += it }
        users.observe().subscribe { published += it }

        val memberState = EntityCacheAdapter(BoxCache(unopened<FamilyMemberEntity>(), FamilyMemberEntity::class.java), EntityFilter())
        assertSame(memberState, FidFilter<FamilyMemberEntity>(0, " ").build(memberState, members))
        assertSame(memberState, ListIdFilter<FamilyMemberEntity>(emptyList()).build(memberState, members))

        val userState = EntityCacheAdapter(BoxCache(unopened<UserLevelEntity>(), UserLevelEntity::class.java), EntityFilter())
        assertSame(userState, UserQueryCondition<UserLevelEntity>(-1).build(userState, users))

        assertTrue(published.isEmpty())
    }

    @Test
    fun equalConversationRowsHashAlike() {
        val hello = MessageEntity().apply { messageId = 1; rawString = "你好" }
        val there = MessageEntity().apply { messageId = 2; rawString = "在吗" }
        val first = RelationEntity().apply { conversationKey = "1001_1002"; messages.add(hello); messages.add(there) }
        val second = RelationEntity().apply { conversationKey = "1001_1002"; messages.add(there); messages.add(hello) }
        assertEquals(first, second)
        assertEquals(first.hashCode(), second.hashCode())
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unopened(): Box<T> {
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(Box::class.java) as Box<T>
    }
}
