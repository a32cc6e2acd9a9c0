/*
 * Optional callbacks for cancel, dismiss and visibility changes, each with a no-op default.
 */
package com.galleza.windmoon

interface VisibilityCallbacks {
    fun onCancel() {}

    fun onDismiss() {}

    fun onVisibilityChanged(visible: Boolean) {}
}
