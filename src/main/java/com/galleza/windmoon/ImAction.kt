package com.galleza.windmoon

/** What a store step works on: the signed-in user's message store ([ChatModel]'s queries). */
interface ImState : ChatModel, SequenceItem<ImRepository>

/** The message store as a state; each step that wrote returns a new one over the same database. */
class ImStoreState(private val database: ImRepository) : ImState {
    override val model: ImRepository
        get() = database

    override var id: Long = 0L

    fun database(): ImRepository = database
}

/** One write to the message store, run by [ImTaskChannel] in the order it was posted. */
abstract class ImAction : UseCase<ImState>() {
    abstract override suspend fun invoke(param: ImState): ImStoreState
}

/** A state of a run of steps ([SequencedDispatcher]); [id] counts the changes that led to it. */
interface SequenceItem<T> {
    var id: Long
}
