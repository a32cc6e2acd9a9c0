package com.galleza.windmoon

/** A stored row with an assignable id and a unique key built from its own fields. */
interface UniqueRecord {
    var id: Long

    var unique: String

    fun setTimestamp(timestamp: Long)

    /** Builds the unique key from the row's fields. */
    fun providerUnique(): String
}
