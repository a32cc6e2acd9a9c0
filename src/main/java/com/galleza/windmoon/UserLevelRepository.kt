/*
 * Keeps per-user level entities in an ObjectBox box through a lazily built BoxCache, and gets,
 * saves, removes and lists them by uid. A save without an id is merged into the entity already
 * stored for that user, so the stored row is updated. onError writes the state and error onto the
 * listed entities and publishes one of them through notifier.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserLevelEntity

class UserLevelRepository(val parent: ObjectBoxHolder) : EntityRepository<UserLevelEntity>(UserLevelRepository.LevelAdapter()) {

    /**
     * Built on first access, so parent.objectbox is not touched until the repository is first
     * used; the cache reports changes through the inherited notifier.
     */
    private val entityCache by lazy {
        BoxCache(parent.objectbox.boxFor(UserLevelEntity::class.java), UserLevelEntity::class.java, notifier)
    }

    /**
     * Runs a uid-keyed query and returns the first match, or null when nothing is stored.
     */
    override operator fun get(uid: Int, uniqueId: String): UserLevelEntity? {
        return entityCache.execute(UserCondition<UserLevelEntity>(uid, uniqueId))
                .query(uid.toString())
                .firstOrNull()
    }

    fun saveUserLevel(value: UserLevelEntity) {
        // without an id, merge the new levels into the stored entity of the same user
        val userLevelEntity = if (value.id <= 0) {
            get(value.uid)?.let {
                it.richCurrentValue = value.richCurrentValue
                it.richLevel = value.richLevel
                it.richNextDiff = value.richNextDiff
                it.richCurrentLevelMax = value.richCurrentLevelMax
                it.richTotal = value.richTotal
                it.richLevelTitle = value.richLevelTitle
                it.richImage = value.richImage
                it.charmCurrentValue = value.charmCurrentValue
                it.charmLevel = value.charmLevel
                it.charmNextDiff = value.charmNextDiff
                it.charmCurrentLevelMax = value.charmCurrentLevelMax
                it.charmTotal = value.charmTotal
                it.charmLevelTitle = value.charmLevelTitle
                it.charmImage = value.charmImage

                // Returning the stored entity keeps its id, so PutOperation overwrites that row
                // instead of adding a second one. Only the rich and charm fields are copied; its
                // other fields keep their stored values.
                it
            }
        } else null
        // If value has an id, or no entity is stored for the uid, value is put as given.
        entityCache.execute(PutOperation(userLevelEntity ?: value))

    }

    override fun remove(uid: Int, uniqueId: String) {
        entityCache.execute(RemoveOperation<UserLevelEntity>(uid, uniqueId))
    }

    override fun getAll(i: Int): List<UserLevelEntity> {
        return entityCache
                .execute(UserCondition<UserLevelEntity>(i))
                .query()
    }

    override fun onError(code: Int, state: Int, error: String) {
        super.onError(code, state, error)
        // A null or empty list skips both the stamping and the publish.
        getAll(code).takeIf { !it.isNullOrEmpty() }?.let {
            it.forEach {
                it._state = state
                it._error = error
            }
            // All entities are stamped first, but only the first one is published.
            notifier.publish(it.first())
        }
    }

    class LevelAdapter : EntitySubject<UserLevelEntity>()
}
