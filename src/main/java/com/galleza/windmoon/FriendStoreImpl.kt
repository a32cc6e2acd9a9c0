/*
 * Stores friend records in an ObjectBox box reached through the parent repository, behind a lazily
 * built BoxCache that shares this repository's notifier. Reads and removals run as condition and
 * operation objects on that cache. syncFriends merges a server list for one friend type, and
 * onError flags the stored friends of a type.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserFriendEntity
import io.objectbox.BoxStore

class FriendStoreImpl(
    private val parent: UserSocialRepository
) : EntityRepository<UserFriendEntity>(FriendStore()) {
    companion object

    class FriendStore : EntitySubject<UserFriendEntity>()

    val objectbox: BoxStore
        get() = parent.objectbox

    private val friendStore by lazy {
        BoxCache(objectbox.boxFor(UserFriendEntity::class.java), UserFriendEntity::class.java, notifier)
    }

    override fun get(uid: Int, uniqueId: String): UserFriendEntity? {
        // Returns null when the query by uniqueId yields no record.
        return friendStore.execute(UserCondition<UserFriendEntity>(uid, uniqueId)).query(uniqueId).firstOrNull()
    }

    override fun remove(uid: Int, uniqueId: String) {
        friendStore.execute(RemoveOperation<UserFriendEntity>(uid, uniqueId))
    }

    override fun getAll(uid: Int): List<UserFriendEntity> {
        return friendStore.execute(UserCondition<UserFriendEntity>(uid)).query()
    }

    override fun onError(type: Int, state: Int, error: String) {
        super.onError(type, state, error)
        // Only the current user's friends of the failed type are marked. If none match, nothing is
        // published; otherwise a single notification goes out for the first one.
        getAll(parent.getUid())
            .filter { it.type == type }
            .takeIf { list -> list.isNotEmpty() }
            ?.apply {
                forEach {
                    it.apply {
                        _state = state
                        this._error = error
                    }
                }
                notifier.publish(first())
            }
    }

    /**
     * 删除一类好友
     */
    private fun deleteFriendsOfType(uid: Int, friendType: Int) {
        getAll(uid).filter { it.type == friendType }.forEach {
            friendStore.execute(RemoveOperation<UserFriendEntity>(uid, it.unique))
        }
    }

    fun syncFriends(uid: Int, friends: FriendListResult) {
        if (friends.del) { //删除整个类型
            deleteFriendsOfType(uid, friends.type)
        }
        var localFriends = getAll(uid)
        val result = friends.list
        // Copies the id of each local friend onto the first incoming entry with the same targetId
        // and type. When del is set, that type was just deleted, so none of its entries match
        // here.
        for (remoteFriend in localFriends) {
            val list = result.filter {
                it.targetId == remoteFriend.targetId && it.type == remoteFriend.type
            }
            if (list.isNotEmpty()) {
                list.first().id = remoteFriend.id
            }
        }
        result.forEach {
            it.apply {
                // Marks entries with state 1 when the type was wiped first and 0 otherwise, and
                // stores the type number as text in _error.
                _state = if (friends.del) 1 else 0
                _error = friends.type.toString()
            }
        }
        friendStore.execute(PutOperation(friends.list))
    }
}
