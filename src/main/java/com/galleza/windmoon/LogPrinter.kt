package com.galleza.windmoon

/**
 * Tagged log output at four levels, plus errors carrying a throwable.
 */
interface LogPrinter {
    fun debug(tag: String, message: String)
    fun info(tag: String, message: String)
    fun warn(tag: String, message: String)
    fun error(tag: String, message: String)
    fun errorWithThrowable(tag: String, message: String, throwable: Throwable)
}
