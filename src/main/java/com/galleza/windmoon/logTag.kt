package com.galleza.windmoon

/** The log tag for an object: its class's simple name. */
fun logTag(owner: Any): String = owner.javaClass.simpleName
