/*
 * Unchecked exception for startup failures. Its constructors take a message, a cause, or both and
 * pass them to RuntimeException, and each records a MethodTracer enter and exit pair.
 */
package com.wellara.ikstartup.initializer

import com.galleza.windmoon.MethodTracer

/**
 * Represents an exception that was thrown during an app startup operation.
 */
class StartupException : RuntimeException {
    constructor(message: String) : super(message) {
        MethodTracer.enter(63917)
        MethodTracer.exit(63917)
    }

    constructor(throwable: Throwable) : super(throwable) {
        MethodTracer.enter(63918)
        MethodTracer.exit(63918)
    }

    constructor(message: String, throwable: Throwable) : super(message, throwable) {
        MethodTracer.enter(63919)
        MethodTracer.exit(63919)
    }
}
