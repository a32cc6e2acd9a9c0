/*
 * Caches UserListShowExtraEntity rows in ObjectBox for each uid, using a BoxCache built lazily
 * from the parent's store and notifier. Lookups go through UserCondition queries, and saves go
 * through PutOperation.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserListShowExtraEntity

class UserListShowExtraCache(val parent: ObjectBoxHolder) :
    EntityRepository<UserListShowExtraEntity>(UserListShowExtraCache.UserListShowExtraBase()) {

    class UserListShowExtraBase: EntitySubject<UserListShowExtraEntity>()

    private val storeLazy = lazy {
        BoxCache(parent.objectbox.boxFor(UserListShowExtraEntity::class.java), UserListShowExtraEntity::class.java, notifier)
    }

    override fun get(uid: Int, userId: String): UserListShowExtraEntity? {
        return findEntity(uid, userId)
    }

    /**
     * Returns every stored row for the uid, with no user id filter.
     */
    override fun getAll(uid: Int) = getStore().execute(UserCondition<UserListShowExtraEntity>(uid)).query()

    fun findEntity(uid: Int, userId: String): UserListShowExtraEntity? {
        return getStore().execute(UserCondition<UserListShowExtraEntity>(uid, userId)).query(userId)
            .firstOrNull()
    }

    fun saveEntity(info: UserListShowExtraEntity){
        var extraEntity = info
        // Without an id yet, reuse the stored row of the same target.
        if (extraEntity.id <= 0) {
            // For example, if info has id 0 and a row with id 7 is stored for the same target, row
            // 7 gets the new sameProvince and is saved. The other fields of info are then dropped.
            val old = getAll(info.uid).firstOrNull { extraEntity.targetId == it.targetId }
            if (old != null) {
                old.targetId = extraEntity.targetId
                old.sameProvince = extraEntity.sameProvince
                extraEntity = old
            }
        }
        // The unique value is set again on every save, including updates of existing rows.
        getStore().execute(PutOperation(extraEntity.apply { unique = providerUnique() }))
    }

    override fun remove(uid: Int, userId: String) {
        getStore().execute(RemoveOperation<UserListShowExtraEntity>(uid, userId))
    }

    private fun getStore(): BoxCache<UserListShowExtraEntity> {
        return storeLazy.value
    }

}
