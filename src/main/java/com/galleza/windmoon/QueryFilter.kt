package com.galleza.windmoon

import io.objectbox.query.QueryBuilder

/**
 * How a box query is narrowed for one query value. By default the value is a unique key; a blank
 * one keeps every row.
 */
interface QueryFilter<T : UniqueEntity> {
    fun apply(builder: QueryBuilder<T>, query: String) {
        if (query.isNotBlank()) builder.filter { it.unique == query }
    }
}

/** The same, as the entity cache's filters ([UniqueIdFilterBase]) name it. */
typealias QueryModifier<T> = QueryFilter<T>
