/*
 * Exposes the fragment's model as a read-write property: the getter and setter both forward to the
 * fragment, and each access is bracketed by AppHooks enter and exit calls.
 */
package com.galleza.soulmatch.user.verify

import com.galleza.windmoon.AppHooks

internal class ModelPropertyReference(
    private val fragment: UserVerifyInputFragment
) {
    var model: UserVerifyModel
        get() {
            AppHooks.enter(19024)
            val model = fragment.model
            AppHooks.exit(19024)
            return model
        }
        set(value) {
            AppHooks.enter(19025)
            fragment.model = value
            AppHooks.exit(19025)
        }
}
