package com.galleza.windmoon

import java.util.concurrent.Executor

/**
 * How a component is run: counted down once per finished dependency (its priority is what is
 * left), on an executor when it is asynchronous, or only when asked when it is manual.
 */
interface Dispatchable {
    fun execute()
    fun getPriority(): Int
    fun isAsync(): Boolean
    fun getExecutor(): Executor?
    fun isManual(): Boolean
}
