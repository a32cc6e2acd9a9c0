package com.galleza.windmoon

import android.net.Uri

/** The arguments of one ContentResolver query, as [runQuery] passes them on. */
class QueryConfig(
    val uri: Uri,
    val projection: Array<String>?,
    val selection: String?,
    val selectionArgs: Array<String>?,
    val sortOrder: String?
)

/** Builds a [QueryConfig]; selection pairs match a row when any of them matches (column = value). */
class QueryConfigBuilder(private val uri: Uri) {
    private var projection: Array<String>? = null
    private var pairs: List<Pair<String, String>> = emptyList()

    fun setProjection(projection: Array<String>) = apply { this.projection = projection }

    fun setSelectionPairs(vararg pairs: Pair<String, String>) = apply { this.pairs = pairs.toList() }

    fun build(): QueryConfig = QueryConfig(
        uri,
        projection,
        pairs.takeIf { it.isNotEmpty() }?.joinToString(" OR ") { "${it.first}=?" },
        pairs.takeIf { it.isNotEmpty() }?.map { it.second }?.toTypedArray(),
        null
    )
}
