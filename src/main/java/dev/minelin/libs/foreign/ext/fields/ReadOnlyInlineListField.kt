/*
 * Property delegate building a fixed-size list of elements stored inline in the owner's segment,
 * re-created on every read.
 */
package dev.minelin.libs.foreign.ext.fields

import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyInlineListField<E>(
    val getter: (MemorySegment, Long) -> MemorySegment,
    val elementParser: (MemorySegment) -> E,
    val length: Int
) :
    ReadOnlyField<List<E>> where E : HasNative {
    /**
     * With length 3, getter is called with indices 0, 1 and 2, and each result goes through
     * elementParser.
     */
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): List<E> =
        (thisRef as HasNative).let { List(length) { index -> elementParser(getter(it.value, index.toLong())) } }
}
