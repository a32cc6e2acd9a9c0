package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserCardEntity

/**
 * Stores user cards in ObjectBox, looked up by type and uniqueId. Every read and write goes
 * through one BoxCache, built on first use from the parent's store and the shared notifier.
 */
class UserCardEntityManager(val parent: ObjectBoxHolder) : EntityRepository<UserCardEntity>(CardEntityFactory()) {

    private val boxLazy by lazy {
        BoxCache(parent.objectbox.boxFor(UserCardEntity::class.java), UserCardEntity::class.java, notifier)
    }

    fun findCard(type: Int, uniqueId: String): UserCardEntity? {
        return boxLazy.execute(UserCondition<UserCardEntity>(type, uniqueId))
                .query(uniqueId)
                .firstOrNull()
    }

    override fun get(type: Int, uniqueId: String): UserCardEntity? {
        return findCard(type, uniqueId)
    }

    override fun remove(type: Int, uniqueId: String) {
        boxLazy.execute(RemoveOperation<UserCardEntity>(type, uniqueId))
    }

    override fun getAll(type: Int): MutableList<UserCardEntity> {
        return boxLazy.execute(UserCondition<UserCardEntity>(type)).query()
    }

    override fun onError(type: Int, state: Int, error: String) {
        super.onError(type, state, error)
        // If any cards of this type are stored, each gets the state and error, but only the first
        // is published. If none are stored, nothing is published.
        getAll(type).takeIf { cards -> cards.isNotEmpty() }?.let { all ->
            all.forEach { card ->
                card._state = state
                card._error = error
            }
            notifier.publish(all.first())
        }
    }

    fun updateCardIds(type: Int, cards: List<UserCardEntity>) {
        // Gives each incoming card with a matching cardId the stored card's id before the put.
        // Only the first incoming match per cardId gets one; unmatched cards keep their own id.
        getAll(type).forEach { dbCard ->
            cards.firstOrNull { it.cardId == dbCard.cardId }?.id = dbCard.id
        }
        boxLazy.execute(PutOperation(cards))
    }

    class CardEntityFactory : EntitySubject<UserCardEntity>()

}
