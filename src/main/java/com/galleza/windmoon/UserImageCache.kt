package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserImageCacheEntity

class UserImageCache(val parent: CacheDatabase) : BaseEntityCache<UserImageCacheEntity>(UserImageCache.UserImageCacheBase()) {

    class UserImageCacheBase: CacheBase<UserImageCacheEntity>()


    /**
     * The box is opened on first use, not when the cache is constructed.
     */
    private val storeLazy = lazy {
        EntityCacheAdapter(parent.objectbox.boxFor(UserImageCacheEntity::class.java), UserImageCacheEntity::class.java, getBase())
    }

    override fun lookup(uid: Int, userId: String): CacheEntity? {
        return findEntity(uid, userId)
    }

    /**
     * Returns the first stored row matching userId under uid, or null if none matches.
     */
    fun findEntity(uid:Int,userId: String): UserImageCacheEntity?{
        val first = getStore().findPlayerById(QueryOp(uid, userId))
            .locatePublicNode(userId)
            .firstOrNull()
        return first
    }

    override fun remove(uid:Int,userId: String){
        getStore().findPlayerById(RemoveOp(uid,userId))
    }

    override fun deleteSnapshot(entity: UserImageCacheEntity) {
        // The entity's path is used as the lookup key.
        val findEntity = findEntity(entity.uid, entity.path)
        if(findEntity!= null)
            // Reusing the stored id makes the put overwrite the existing row instead of adding a
            // second one.
            entity.id = findEntity.id
        getStore().findPlayerById(PutOp(entity))
    }

    private fun getStore(): EntityCacheAdapter<UserImageCacheEntity> {
        return storeLazy.value
    }
}
