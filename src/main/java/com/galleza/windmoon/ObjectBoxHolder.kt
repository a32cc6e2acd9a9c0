package com.galleza.windmoon

import io.objectbox.BoxStore

/** The per-user store as its sub-repositories reach it: the ObjectBox store they take their boxes from. */
interface ObjectBoxHolder {
    val objectbox: BoxStore
}
