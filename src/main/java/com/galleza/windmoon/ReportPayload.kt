/*
 * Report content: a code, with extras, message and area defaulting to null.
 */
package com.galleza.windmoon

/**
 * 上报内容
 */
interface ReportPayload {
    val code: Int?
    val extras: Map<String, Any>?
        get() = null
    val message: String?
        get() = null
    val area: String?
        get() = null
}
