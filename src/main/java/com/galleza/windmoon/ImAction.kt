package com.galleza.windmoon

/** What a store step works on: the signed-in user's message store ([ChatModel]'s queries). */
interface ImState : ChatModel

/** The message store as a state; each step that wrote returns a new one over the same database. */
class ImStoreState(private val database: ImRepository) : ImState {
    override val model: ImRepository
        get() = database

    fun database(): ImRepository = database
}

/** One write to the message store, run by [ImTaskChannel] in the order it was posted. */
abstract class ImAction : UseCase<ImState>() {
    abstract override suspend fun invoke(param: ImState): ImStoreState
}

/** Holds the latest state of a run of store steps: each step's result replaces it ([OrderedChildModel]). */
abstract class SequenceHolder {
    abstract fun onResult(data: ImState)

    abstract fun current(): ImState
}
