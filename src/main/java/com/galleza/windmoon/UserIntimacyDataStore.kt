/*
 * Stores UserIntimacyEntity rows in ObjectBox through a lazily built BoxCache that shares this
 * repository's notifier. Reads go by user id, with or without a unique id. save merges a new
 * entity into the user's existing row for the same targetId before putting it. Every save stamps
 * `unique` first.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserIntimacyEntity

/**
 * User intimacy for im
 */
class UserIntimacyDataStore(val parent: ObjectBoxHolder) : EntityRepository<UserIntimacyEntity>(IntimacyStore()) {
    init {
        MethodTrace.enter(21685)
    }

    override fun get(uid: Int, uniqueId: String): UserIntimacyEntity? {
        MethodTrace.enter(21672)
        val entity = getBox().execute(UserCondition<UserIntimacyEntity>(uid, uniqueId)).query(uniqueId).firstOrNull()
        MethodTrace.exit(21672)
        return entity
    }

    fun save(value: UserIntimacyEntity) {
        MethodTrace.enter(21677)
        var entity = value
        // An entity with no id yet is matched against the user's rows by targetId. When a match
        // exists, its fields are updated and that stored row is saved instead, so no second row is
        // added for the same target.
        if (entity.id <= 0) {
            //save已存在的account，search by uid and target id only(actual id is ignored)
            getAll(value.uid).firstOrNull {
                it.targetId == value.targetId
            }?.apply {
                this.targetId = value.targetId
                this.intimacy = value.intimacy
                this.value = value.value
                this.intimacyIncrease = value.intimacyIncrease
                // A flag of 0 or below keeps the stored value: stored 1 with incoming 0 stays 1.
                this.showGuardianButton = if (value.showGuardianButton > 0) value.showGuardianButton else showGuardianButton
            }?.let {
                // Without a match, entity stays the caller's object and is inserted as given.
                entity = it
            }
        }
        getBox().execute(PutOperation(entity.apply { unique = providerUnique() }))
        MethodTrace.exit(21677)
    }

    override fun remove(uid: Int, uniqueId: String) {
        MethodTrace.enter(21682)
        getBox().execute(RemoveOperation<UserIntimacyEntity>(uid, uniqueId))
        MethodTrace.exit(21682)
    }

    override fun getAll(uid: Int): List<UserIntimacyEntity> {
        MethodTrace.enter(21683)
        // Only the user id is used as a filter here, so every row for that user is returned.
        val list = getBox().execute(UserCondition<UserIntimacyEntity>(uid)).query()
        MethodTrace.exit(21683)
        return list
    }

    private val boxLazy = lazy {
        MethodTrace.enter(21716)
        val dao = BoxCache(parent.objectbox.boxFor(UserIntimacyEntity::class.java), UserIntimacyEntity::class.java, notifier)
        MethodTrace.exit(21716)
        dao
    }

    init {
        MethodTrace.exit(21685)
    }

    private fun getBox(): BoxCache<UserIntimacyEntity> {
        MethodTrace.enter(21668)
        val box = boxLazy.value
        MethodTrace.exit(21668)
        return box
    }

    class IntimacyStore : EntitySubject<UserIntimacyEntity>()
}
