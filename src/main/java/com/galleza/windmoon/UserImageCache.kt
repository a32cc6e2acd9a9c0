/*
 * Caches UserImageCacheEntity rows in ObjectBox, looked up by a uid and a string key. All access
 * goes through a BoxCache that is built on first use from the parent's store and notifier.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserImageCacheEntity

class UserImageCache(val parent: ObjectBoxHolder) : EntityRepository<UserImageCacheEntity>(UserImageCache.UserImageCacheBase()) {

    class UserImageCacheBase: EntitySubject<UserImageCacheEntity>()


    /**
     * Lazy, so the box is not opened until the first read or write.
     */
    private val storeLazy = lazy {
        BoxCache(parent.objectbox.boxFor(UserImageCacheEntity::class.java), UserImageCacheEntity::class.java, notifier)
    }

    override fun get(uid: Int, userId: String): UserImageCacheEntity? {
        return findEntity(uid, userId)
    }

    fun findEntity(uid:Int,userId: String): UserImageCacheEntity?{
        val first = getStore().execute(UserCondition<UserImageCacheEntity>(uid, userId))
            .query(userId)
            .firstOrNull()
        return first
    }

    override fun remove(uid:Int,userId: String){
        getStore().execute(RemoveOperation<UserImageCacheEntity>(uid,userId))
    }

    fun saveEntity(entity: UserImageCacheEntity) {
        // The entity's path is used as the lookup key. Copying the found id makes the put replace
        // that row instead of adding a second one.
        val findEntity = findEntity(entity.uid, entity.path)
        if(findEntity!= null)
            entity.id = findEntity.id
        getStore().execute(PutOperation(entity))
    }

    /** Drops every cached image of [uid]. */
    fun clearForUid(uid: Int) {
        // Passes only the uid, so nothing narrows the removal below that user.
        getStore().execute(RemoveOperation<UserImageCacheEntity>(uid))
    }

    private fun getStore(): BoxCache<UserImageCacheEntity> {
        return storeLazy.value
    }
}
