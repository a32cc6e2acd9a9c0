package com.galleza.windmoon

/**
 * simpleName is empty for anonymous classes, so the key falls back to uniqueKey(), then "unknown".
 */
fun <T: StartupTask<*>> T.simpleKey(): String =
    this::class.java.simpleName.takeIf { it.isNotEmpty() } ?: uniqueKey() ?: "unknown"

/**
 * Key built from the task's canonical class name, falling back to the task's own key.
 */
fun <T: StartupTask<*>> T.canonicalKey():String {
    // canonicalName is null for anonymous and local classes. If uniqueKey() is also null, this
    // throws.
    val canonicalKey: String = this::class.java.canonicalName?.takeIf { it.isNotEmpty() }
        ?: uniqueKey() ?: throw IllegalArgumentException("task需要指定一个唯一标识符")
    return "ikStartup.defaultKey:$canonicalKey"
}

/**
 * Returns null when the class has no canonical name. It uses the same prefix as canonicalKey.
 */
fun keyForClass(cls: Class<out StartupTask<*>>): String? {
    val canonicalKey: String = cls.canonicalName ?: return null
    return "ikStartup.defaultKey:$canonicalKey"
}
