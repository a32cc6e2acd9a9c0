package com.galleza.windmoon

/**
 * The fid-keyed rows' name for the row state base ([StateEntity]): read() is its refresh state,
 * isProxy() its error state.
 */
typealias BaseRecord = StateEntity

fun StateEntity.read(): Boolean = isRefresh()

fun StateEntity.isProxy(): Boolean = isError()
