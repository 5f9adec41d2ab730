/*
 * Property delegate for a native pointer array: getter supplies the array, sizeGetter the count,
 * and wrapper is handed on to asPointerArray.
 */
package dev.minelin.libs.foreign.ext.fields

import dev.minelin.libs.foreign.ext.asPointerArray
import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyListField<E>(
    val getter: (MemorySegment) -> MemorySegment,
    val sizeGetter: (MemorySegment) -> Int,
    val wrapper: (MemorySegment) -> E,
) : ReadOnlyField<List<E>> where E : HasNative {
    /**
     * The cast throws when the delegate backs a property of a class that does not implement
     * HasNative.
     */
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): List<E> =
        (thisRef as HasNative)
            .let { asPointerArray(getter(it.value), sizeGetter(it.value), wrapper) }
}
