/*
 * Contract for dismissable objects that report dismissal through a registered callback.
 */
package com.galleza.windmoon

interface Dismissible {
    fun setDismissCallback(block: () -> Unit)

    fun dismiss()
}
