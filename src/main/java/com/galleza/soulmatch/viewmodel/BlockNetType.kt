package com.galleza.soulmatch.viewmodel

/** Outcome of a block-list request, posted by its ordinal: SUCCESS is 0, FAIL is 1. */
enum class BlockNetType {
    SUCCESS,
    FAIL
}
