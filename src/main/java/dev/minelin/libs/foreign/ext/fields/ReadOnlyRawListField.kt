/*
 * Property delegate passing a pointer array and its count to asPointerArray, yielding the entries
 * as raw segments.
 */
package dev.minelin.libs.foreign.ext.fields

import dev.minelin.libs.foreign.ext.asPointerArray
import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyRawListField(
    val getter: (MemorySegment) -> MemorySegment,
    val sizeGetter: (MemorySegment) -> Int = { 0 },
) :
    ReadOnlyField<List<MemorySegment>> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): List<MemorySegment> =
        (thisRef as HasNative).let { asPointerArray(getter(it.value), sizeGetter(it.value)) }
}
