package com.galleza.windmoon

/**
 * On true, it locks the pending list, sets the buffer state to 2 and hands the list to the current
 * label's saveAll, if a label is set. On false, it sets the idle state.
 */
internal val ListFlusher  = object: (Boolean) -> (Unit) {
    override fun invoke(flush: Boolean) {
        MethodTrace.enter(84698)
        if (flush) {
            synchronized(EventBuffer.pendingList()) {
                EventBuffer.state().set(2)
                EventBuffer.currentLabel()?.let {
                    it.saveAll(EventBuffer.pendingList())
                } ?: Unit
                Unit
            }
        } else {
            EventBuffer.setState(EventBuffer.idleState)
        }
        MethodTrace.exit(84698)
    }
}
