package com.galleza.windmoon

/** A stored row that is also known by a unique key built from its own fields. */
interface UniqueEntity {
    var id: Long

    var timestamp: Long

    var unique: String

    /** Builds the unique key from the row's fields. */
    fun providerUnique(): String
}
