/*
 * Models a closed set of record kinds that share one Long identifier. Every subclass stores an id
 * and returns it unchanged from getId, so callers can read it without knowing the kind. Some kinds
 * also hold thread, stack trace, frame or reference numbers, but only RangedId and PositionedId
 * let callers read one of them.
 */
package com.galleza.windmoon

/**
 * Being sealed, it can be subclassed only inside its own module and package.
 */
sealed class IdRecord {
    abstract fun getId(): Long

    class SequencedId(private val id: Long, private val threadSerialNumber: Int) : IdRecord() {
        override fun getId(): Long = id
    }

    class PlainId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    class BasicId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    class HandleId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    /**
     * Keeps a stack trace serial number as well, but only the thread serial number can be read.
     */
    class RangedId(
        private val id: Long,
        private val threadSerialNumber: Int,
        private val stackTraceSerialNumber: Int,
    ) : IdRecord() {

        override fun getId(): Long = id

        fun getThreadSerial(): Int = threadSerialNumber
    }

    class ObjectId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    class StackedId(
        private val id: Long,
        private val stackTraceSerialNumber: Int,
        private val stackDepth: Int
    ) : IdRecord() {
        override fun getId(): Long = id
    }

    class IndexedId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    class TaggedId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    class SerialId(private val id: Long, private val threadSerialNumber: Int) : IdRecord() {
        override fun getId(): Long = id
    }

    /**
     * Like RangedId, it lets callers read the thread serial number, while the frame number stays
     * private.
     */
    class PositionedId(
        private val id: Long,
        private val threadSerialNumber: Int,
        private val frameNumber: Int
    ) : IdRecord() {
        override fun getId(): Long = id

        fun getThreadSerial(): Int = threadSerialNumber
    }

    class NumberedId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    class ValueId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    /**
     * The JNI global reference id is stored next to id, but getId returns only id.
     */
    class PairedId(private val id: Long, private val jniGlobalRefId: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    class SimpleId(private val id: Long) : IdRecord() {
        override fun getId(): Long = id
    }

    /**
     * Has the same fields as PositionedId but no getThreadSerial, so neither of its extra numbers
     * can be read.
     */
    class LocatedId(
        private val id: Long,
        private val threadSerialNumber: Int,
        private val frameNumber: Int
    ) : IdRecord() {
        override fun getId(): Long = id
    }
}
