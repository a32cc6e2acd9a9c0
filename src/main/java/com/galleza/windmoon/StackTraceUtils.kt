package com.galleza.windmoon

import java.security.MessageDigest

/** Text and hash of a crash's stack frames, for the crash report. */
object StackTraceUtils {
    /** One "at frame" line per element, after skipping [skip] frames; a [limit] of 0 keeps all. */
    fun format(elements: Array<StackTraceElement>, skip: Int, limit: Int): String =
        frames(elements, skip, limit).joinToString("\n") { "\tat $it" }

    /** MD5 of the formatted frames, so the same crash site gives the same hash. */
    fun hash(elements: Array<StackTraceElement>, skip: Int, limit: Int): String =
        MessageDigest.getInstance("MD5").digest(format(elements, skip, limit).toByteArray())
            .joinToString("") { "%02x".format(it) }

    private fun frames(elements: Array<StackTraceElement>, skip: Int, limit: Int): List<StackTraceElement> {
        val rest = elements.drop(skip)
        return if (limit > 0) rest.take(limit) else rest
    }
}
