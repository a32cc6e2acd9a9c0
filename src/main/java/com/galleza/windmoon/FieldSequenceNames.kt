// KOOM kshark's names FieldSequenceMapper uses, written from it over LeakCanary shark: a field of a
// class (its declaring class, name and value), the value bound to its graph, the graph that owns an
// instance, and a field's name by its class id.
package com.galleza.windmoon

import shark.HeapGraph
import shark.HeapObject
import shark.HprofRecord.HeapDumpRecord.ObjectRecord.ClassDumpRecord.FieldRecord
import shark.ValueHolder

class PushSA {
    class Field(val declaringClass: HeapClass, val name: String, val value: FieldBinder)
}

class FieldBinder(val graph: HeapGraph, val holder: ValueHolder?)

val DataShareItem.owner: HeapGraph get() = heapObject.graph

fun HeapGraph.format(classId: Long, record: FieldRecord): String = findObjectById(classId).asClass!!.instanceFieldName(record)

fun HeapObject.HeapClass.records(): List<FieldRecord> = readRecordFields()
