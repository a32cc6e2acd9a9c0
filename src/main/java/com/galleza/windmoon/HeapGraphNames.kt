package com.galleza.windmoon

import shark.GraphContext
import shark.HeapField
import shark.HeapGraph
import shark.HeapObject
import shark.HeapValue

// shark's heap graph (com.squareup.leakcanary:shark-graph) under the renamed names that
// AndroidBuildMirror.kt calls.
typealias Graph = HeapGraph

val HeapGraph.cache: GraphContext get() = context

fun HeapGraph.findClass(className: String): HeapObject.HeapClass? = findClassByName(className)

fun HeapObject.HeapClass.getField(fieldName: String): HeapField? = readStaticField(fieldName)

/** The copy's name for [HeapValue.isNullReference]. */
val HeapValue.isValid: Boolean get() = isNullReference

val HeapValue.stubName: String? get() = readAsJavaString()

val HeapValue.int: Int? get() = asInt
