/*
 * Carries the toast text, button text and url for a gift limit dialog. As a data class it also
 * gets copy and component functions. The hand-written equals, hashCode and toString take the place
 * of the generated ones, but still compare, hash and print the same three fields in declaration
 * order.
 */
package com.galleza.windmoon

data class GiftLimitDialogData(
        val toast: String,
        val buttonText: String,
        val url: String
) {
    init {
        MethodTrace.traceEnter(17196)
        MethodTrace.traceExit(17196)
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.traceEnter(17202)
        val retValue = this === other || other is GiftLimitDialogData &&
                toast == other.toast &&
                buttonText == other.buttonText &&
                url == other.url
        MethodTrace.traceExit(17202)
        return retValue
    }

    override fun hashCode(): Int {
        MethodTrace.traceEnter(17200)
        // All three fields are non-null, so each hashCode is called directly with no fallback to
        // 0; each step multiplies the running result by 31 before adding the next field.
        var result = toast.hashCode()
        result = 31 * result + buttonText.hashCode()
        result = 31 * result + url.hashCode()
        MethodTrace.traceExit(17200)
        return result
    }

    override fun toString(): String {
        MethodTrace.traceEnter(17199)
        val retValue = "GiftLimitDialogData(toast=$toast, buttonText=$buttonText, url=$url)"
        MethodTrace.traceExit(17199)
        return retValue
    }
}
