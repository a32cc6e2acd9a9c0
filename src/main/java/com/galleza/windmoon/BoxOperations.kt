package com.galleza.windmoon

/** Rows that [BoxCache.execute] writes, each under its unique key. */
class PutOperation<T>(val entities: List<T>) {
    constructor(entity: T) : this(listOf(entity))
}

/** Removes the rows of [uid], or the row whose unique key is [uniqueId] when one is given. */
class RemoveOperation<T : UserEntity>(uid: Int = 0, val uniqueId: String = "") {
    val condition = UserCondition<T>(uid, uniqueId)
}
