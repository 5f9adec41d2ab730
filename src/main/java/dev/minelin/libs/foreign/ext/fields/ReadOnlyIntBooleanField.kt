/*
 * Property delegate exposing a native Int as Boolean; only positive values count as true, so 1 is
 * true while 0 and -1 are false.
 */
package dev.minelin.libs.foreign.ext.fields

import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyIntBooleanField(val getter: (MemorySegment) -> Int) : ReadOnlyField<Boolean> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
        (thisRef as HasNative).let { getter(it.value) > 0 }
}
