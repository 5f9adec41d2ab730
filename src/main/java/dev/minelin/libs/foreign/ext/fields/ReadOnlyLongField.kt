/*
 * Property delegate returning the Long that getter reads from the owner's native segment, re-read
 * on each access.
 */
package dev.minelin.libs.foreign.ext.fields

import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyLongField(val getter: (MemorySegment) -> Long) : ReadOnlyField<Long> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Long =
        (thisRef as HasNative).let { getter(it.value) }
}
