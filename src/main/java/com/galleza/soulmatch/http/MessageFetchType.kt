package com.galleza.soulmatch.http

/**
 * Direction of a message fetch from a version id: FORWORD for newer messages, BACKWORD for older
 * ones. value is what the request's "type" carries.
 */
enum class MessageFetchType(val value: String) {
    FORWORD("forward"),
    BACKWORD("backward"),
}
