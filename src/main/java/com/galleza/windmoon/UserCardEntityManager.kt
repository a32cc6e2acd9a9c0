package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserCardEntity

internal class UserCardEntityManager(val parent: DatabaseManager) : BaseEntityManager<UserCardEntity>(CardEntityFactory()) {

    /**
     * The box is created on first use, so parent.objectbox is read only then.
     */
    private val boxLazy by lazy {
        BoxRepository(parent.objectbox.boxFor(UserCardEntity::class.java), UserCardEntity::class.java, getTrace())
    }

    fun findCard(type: Int, uniqueId: String): UserCardEntity? {
        return boxLazy.handleMessage(CardQuery(type, uniqueId))
                .handleMessage(uniqueId)
                .firstOrNull()
    }

    override fun get(type: Int, uniqueId: String): UserCardEntity? {
        return findCard(type, uniqueId)
    }

    override fun remove(type: Int, uniqueId: String) {
        boxLazy.handleMessage(CardUidQuery(type, uniqueId))
    }

    override fun getAll(type: Int): MutableList<UserCardEntity> {
        return boxLazy.handleMessage(CardQuery(type)).findAll()
    }

    /**
     * After the base handling, every stored card of this type gets this state and error, and only
     * the first is published. When no card is stored, nothing is published.
     */
    override fun handleMessage(type: Int, state: Int, error: String) {
        super.handleMessage(type, state, error)
        getAll(type).takeIf { cards -> cards.isNotEmpty() }?.let { all ->
            all.forEach { card ->
                card.set_state(state)
                card.set_error(error)
            }
            getTrace().publish(all.first())
        }
    }

    /**
     * An incoming card whose cardId matches a stored card takes that record's id before the list
     * is passed to the box. Only the first incoming card with a given cardId gets it.
     */
    fun updateCardIds(type: Int, cards: List<UserCardEntity>) {
        getAll(type).forEach { dbCard ->
            cards.firstOrNull { it.cardId == dbCard.cardId }?.id = dbCard.id
        }
        boxLazy.handleMessage(CardListQuery(cards))
    }

    class CardEntityFactory : EntitySubject<UserCardEntity>()

}
