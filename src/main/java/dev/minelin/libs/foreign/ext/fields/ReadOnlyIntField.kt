/*
 * Property delegate returning the Int that getter reads from the owner's native segment on each
 * access.
 */
package dev.minelin.libs.foreign.ext.fields

import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyIntField(val getter: (MemorySegment) -> Int) : ReadOnlyField<Int> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Int =
        (thisRef as HasNative).let { getter(it.value) }
}
