/*
 * Event object whose equality, hash and text form depend only on its success flag.
 */
package com.galleza.windmoon

class AccountRestoreSuccessEvent(private val success: Boolean) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is AccountRestoreSuccessEvent && success == other.success
    }

    /**
     * True hashes to 1 and false to 0, which keeps equal events hashing alike.
     */
    override fun hashCode(): Int {
        if (success) {
            return 1
        }
        return 0
    }

    override fun toString(): String {
        MethodTracer.enter(95192)
        val sb = "AccountRestoreSuccessEvent(success=$success)"
        MethodTracer.exit(95192)
        return sb
    }
}
