/*
 * Routes push messages by a type string: each handler claims a model when its type or one of its
 * aliases matches, and otherwise leaves it to the handler in next. Handlers compare and hash by
 * type alone, so two handlers for the same type count as one. ChainBuilder relies on that equality
 * to keep one handler per type, then links them through next in the order they were added.
 * Accepting, handling and live-data lookup defer to the PushHandler defaults.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData
import com.galleza.soulmatch.business.push.passthrough.PushModel

open class TypedPushHandler(private val type: String, private val alix: Array<String> = arrayOf()) : PushHandler {
    override var next: PushHandler? = null
    override val queue: EventQueue<PushModel>

    init {
        Trace.enter(4486)
        queue = EventQueue()
        Trace.exit(4486)
    }

    override fun accept(msg: PushModel?): Boolean {
        Trace.enter(4491)
        val accept = super.accept(msg)
        Trace.exit(4491)
        return accept
    }

    /**
     * Matches the handler's own type or any of its aliases.
     */
    override fun matchesType(type: String): Boolean {
        Trace.enter(4482)
        val matchesType = if (this.type == type) {
            true
        } else {
            // For type "card_like" with aliases ["like"], "like" matches here while "liked"
            // matches neither.
            alix.isNotEmpty() && alix.contains(type)
        }
        Trace.exit(4482)
        return matchesType
    }

    override fun handle(model: PushModel): Boolean {
        Trace.enter(4489)
        val handle = super.handle(model)
        Trace.exit(4489)
        return handle
    }

    override fun hashCode(): Int {
        Trace.enter(4478)
        val result = type.hashCode()
        val hash = result
        Trace.exit(4478)
        return hash
    }

    override fun equals(other: Any?): Boolean {
        Trace.enter(4480)
        if (other !is TypedPushHandler) {
            Trace.exit(4480)
            return false
        }
        // Aliases are ignored, in line with hashCode using only type.
        val equals = this.type == other.type
        Trace.exit(4480)
        return equals
    }

    /**
     * Builder that allows push handlers to be setup a chain of responsibility
     */
    class ChainBuilder {
        private val handlers: ArrayList<TypedPushHandler>

        init {
            Trace.enter(4504)
            handlers = ArrayList()
            Trace.exit(4504)
        }

        fun add(next: TypedPushHandler): ChainBuilder {
            Trace.enter(4500)
            // indexOf goes through equals, so adding a second handler with an existing type
            // replaces the first one at its original position rather than appending.
            val index = handlers.indexOf(next)
            if (index >= 0) {
                handlers[index] = next
            } else {
                handlers.add(next)
            }
            Trace.exit(4500)
            return this
        }

        fun build(): TypedPushHandler? {
            Trace.enter(4502)
            // An empty builder yields no chain at all.
            if (handlers.isEmpty()) {
                Trace.exit(4502)
                return null
            }
            var tail = handlers[0]
            // Each handler's next is pointed at its successor; the last handler's next is left
            // unchanged.
            for (i in 1 until handlers.size) {
                tail.next = handlers[i]
                tail = handlers[i]
            }
            val result = handlers[0]
            Trace.exit(4502)
            return result
        }
    }

    override fun liveDataFor(type: String): LiveData<PushModel> {
        Trace.enter(4493)
        val liveData = super.liveDataFor(type)
        Trace.exit(4493)
        return liveData
    }
}
