// Stand-ins for kshark's HprofRecord (instance and class-field records) and ValueHolder (KOOM's fork
// of LeakCanary shark, not served here) under the names the first commit's copy of its field reader
// uses: an instance record holds its raw field bytes, a field record its hprof type; the reader
// yields reference, boolean, int and long values.
package com.galleza.windmoon

sealed class DumpRecord {
    sealed class HeapSection : DumpRecord() {
        sealed class ObjectEntry : HeapSection() {
            class InstanceEntry(private val fieldValues: ByteArray) : ObjectEntry() {
                fun data(): ByteArray = fieldValues
            }

            class ClassEntry : ObjectEntry() {
                class FieldEntry(val type: Int)
            }
        }
    }
}

sealed class FieldValue {
    data class ReferenceHolder(val value: Long) : FieldValue()
    data class BooleanHolder(val value: Boolean) : FieldValue()
    data class IntHolder(val value: Int) : FieldValue()
    data class LongHolder(val value: Long) : FieldValue()
}
