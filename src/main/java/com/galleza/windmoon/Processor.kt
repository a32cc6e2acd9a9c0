package com.galleza.windmoon

// Processes a state and returns the result; may suspend.
interface Processor<T, E : ViewState<T>> {
    /**
     * May return null, so callers must handle that.
     */
    suspend fun process(data: E): E?
}
