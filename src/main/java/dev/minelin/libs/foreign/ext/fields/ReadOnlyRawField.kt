/*
 * Property delegate exposing a native pointer as a MemorySegment, mapping the NULL address to
 * Kotlin null so callers can test for absence.
 */
package dev.minelin.libs.foreign.ext.fields

import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyRawField(val getter: (MemorySegment) -> MemorySegment) :
    ReadOnlyField<MemorySegment?> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): MemorySegment? =
        (thisRef as HasNative).let { getter(it.value).takeIf { it != MemorySegment.NULL } }
}
