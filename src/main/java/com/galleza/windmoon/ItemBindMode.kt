package com.galleza.windmoon

/** How a conversation row binds its data; the intimacy list binds every row the same way. */
enum class ItemBindMode {
    DEFAULT
}
