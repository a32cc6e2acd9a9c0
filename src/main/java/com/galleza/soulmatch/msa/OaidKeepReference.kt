/*
 * Exposes an OaidHelper value as a mutable Kotlin property reference named keep: get() calls
 * getOaid() and set() calls setOaid().
 */
package com.galleza.soulmatch.msa

import com.galleza.windmoon.OaidHelper
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class OaidKeepReference(receiver: OaidHelper) : MutablePropertyReference0Impl(
    receiver,
    OaidHelper::class.java,
    "keep",
    "getKeep()Ljava/lang/String;",
    0
) {
    override fun get(): Any? {
        return (receiver as OaidHelper).getOaid()
    }

    /**
     * The value is cast to String, so any non-String value throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as OaidHelper).setOaid(value as String)
    }
}
