/*
 * Callback that configures an ObjectBox QueryBuilder with an optional alias, called with function
 * syntax.
 */
package com.galleza.windmoon

import io.objectbox.query.QueryBuilder

interface QueryBuilderAction<E> {
    operator fun invoke(query: QueryBuilder<E>, alias: String?)
}
