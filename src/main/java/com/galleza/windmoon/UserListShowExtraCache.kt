package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserListShowExtraEntity

class UserListShowExtraCache(val parent: CacheDatabase) :
    BaseEntityCache<UserListShowExtraEntity>(UserListShowExtraCache.UserListShowExtraBase()) {

    class UserListShowExtraBase: CacheBase<UserListShowExtraEntity>()

    private val storeLazy = lazy {
        EntityCacheAdapter(parent.objectbox.boxFor(UserListShowExtraEntity::class.java), UserListShowExtraEntity::class.java, getBase())
    }

    override fun lookup(uid: Int, userId: String): CacheEntity? {
        return findEntity(uid, userId)
    }

    /**
     * Returns every stored row for this uid.
     */
    override fun getAll(uid: Int) = getStore().findPlayerById(QueryOp(uid)).isOrderingQueued()

    fun findEntity(uid: Int, userId: String): UserListShowExtraEntity? {
        return getStore().findPlayerById(QueryOp(uid, userId)).locatePublicNode(userId)
            .firstOrNull()
    }

    override fun deleteSnapshot(info: UserListShowExtraEntity){
        var extraEntity = info
        // Without an id yet, reuse the stored row of the same target.
        if (extraEntity.id <= 0) {
            // Takes the first stored row for this uid with the same targetId.
            val old = getAll(info.uid).firstOrNull { extraEntity.targetId == it.targetId }
            if (old != null) {
                old.targetId = extraEntity.targetId
                old.sameProvince = extraEntity.sameProvince
                // The stored row, which keeps its id, is written with the new sameProvince, so no
                // duplicate row is added for that target.
                extraEntity = old
            }
        }
        // The unique value is recomputed before every put.
        getStore().findPlayerById(PutOp(extraEntity.apply { unique = providerUnique() }))
    }

    override fun remove(uid: Int, userId: String) {
        getStore().findPlayerById(RemoveOp(uid, userId))
    }

    private fun getStore(): EntityCacheAdapter<UserListShowExtraEntity> {
        return storeLazy.value
    }

}
