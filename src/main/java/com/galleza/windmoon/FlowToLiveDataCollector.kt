/*
 * Collects the flow and hands each value to the consumer's accept, suspending until the flow
 * completes.
 */
package com.galleza.windmoon

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun <T> androidx.core.util.Consumer<T>.collectFlow(flow: Flow<T>) {
    MethodTracer.enter(48310)
    flow.collect {
        MethodTracer.enter(48301)
        accept(it)
        MethodTracer.exit(48301)
    }
    MethodTracer.exit(48310)
}
