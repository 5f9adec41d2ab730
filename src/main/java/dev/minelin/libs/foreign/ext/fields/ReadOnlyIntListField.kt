/*
 * Property delegate for a native int array: getter gives the array pointer and sizeGetter its
 * count, both read from the owner's segment and passed to asIntArray.
 */
package dev.minelin.libs.foreign.ext.fields

import dev.minelin.libs.foreign.ext.asIntArray
import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyIntListField(
    val getter: (MemorySegment) -> MemorySegment,
    val sizeGetter: (MemorySegment) -> Int,
) :
    ReadOnlyField<List<Int>> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): List<Int> =
        (thisRef as HasNative)
            .let { asIntArray(getter(it.value), sizeGetter(it.value)) }
}
