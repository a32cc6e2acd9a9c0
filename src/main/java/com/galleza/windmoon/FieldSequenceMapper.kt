/*
 * Turns a class's field records into a lazy sequence of PushSA.Field entries, each pairing the
 * owner's format of the record with a FieldBinder over the reader's result.
 */
package com.galleza.windmoon

internal class FieldSequenceMapper(
    private val item: DataShareItem,
    private val fieldReader: Lazy<HprofValueReader>
) : (HeapClass) -> Sequence<PushSA.Field> {
    override operator fun invoke(heapClass: HeapClass): Sequence<PushSA.Field> {
        MethodTrace.enter(79046)
        // The sequence is lazy, so records are formatted and read only when consumed, after
        // exit(79046) has run, and fieldReader is first resolved then.
        val map = heapClass.fields().records().asSequence().map { record ->
            MethodTrace.enter(86127)
            val format = item.owner.format(heapClass.id(), record)
            val invoke = fieldReader.value.invoke(record)
            val entry = PushSA.Field(heapClass, format, FieldBinder(item.owner, invoke))
            MethodTrace.exit(86127)
            entry
        }
        MethodTrace.exit(79046)
        return map
    }
}
