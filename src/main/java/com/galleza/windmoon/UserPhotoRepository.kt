package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserPhotoEntity

/**
 * The album photos of each user in the per-user store. Each change is published as one photo of
 * the uid, so a loader filtering by uid hears of it.
 */
class UserPhotoRepository(val parent: ObjectBoxHolder) :
    EntityRepository<UserPhotoEntity>(PhotoSubject()) {

    class PhotoSubject : EntitySubject<UserPhotoEntity>()

    private val box by lazy {
        BoxCache(parent.objectbox.boxFor(UserPhotoEntity::class.java), UserPhotoEntity::class.java)
    }

    override fun get(uid: Int, uniqueId: String): UserPhotoEntity? =
        box.execute(UserCondition<UserPhotoEntity>(uid, uniqueId)).query(uniqueId).firstOrNull()

    /** In album order. */
    override fun getAll(uid: Int): List<UserPhotoEntity> =
        box.execute(UserCondition<UserPhotoEntity>(uid)).query().sortedBy { it.pos }

    override fun remove(uid: Int, uniqueId: String) {
        box.execute(RemoveOperation<UserPhotoEntity>(uid, uniqueId))
    }

    /** Replaces the album of uid with [photos]; an empty list empties it. */
    fun save(uid: Int, photos: List<UserPhotoEntity>) {
        remove(uid)
        box.execute(PutOperation(photos))
        notifier.publish(photos.firstOrNull() ?: UserPhotoEntity().also { it.uid = uid })
    }

    /** The load failed: the cached album stays and subscribers hear of the error. */
    fun notifyError(uid: Int, state: Int, error: String) {
        onError(uid, state, error)
        notifier.publish((get(uid) ?: UserPhotoEntity().also { it.uid = uid }).also {
            it._state = state
            it._error = error
        })
    }
}
