package com.galleza.windmoon

import io.objectbox.BoxStore

/** The per-user store as its sub-repositories reach it: the ObjectBox store they take their boxes from. */
interface ObjectBoxHolder {
    val objectbox: BoxStore
}

/** The same store holder, as the send-box cache names its parent. */
typealias ModelRepository = ObjectBoxHolder

/** The same store holder, as the family relation source names its parent. */
typealias DatabaseHolder = ObjectBoxHolder
