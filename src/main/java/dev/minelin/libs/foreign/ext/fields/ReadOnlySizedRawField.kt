/*
 * Property delegate turning a native pointer into a MemorySegment sized by sizeGetter, or null for
 * the NULL address.
 */
package dev.minelin.libs.foreign.ext.fields

import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlySizedRawField(
    val getter: (MemorySegment) -> MemorySegment,
    val sizeGetter: (MemorySegment) -> Long,
) :
    ReadOnlyField<MemorySegment?> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): MemorySegment? =
        (thisRef as HasNative).let {
            // The size is read even when the pointer is NULL; for size 16, reinterpret yields a
            // 16-byte view.
            val size = sizeGetter(it.value)
            getter(it.value).takeIf { segment -> segment != MemorySegment.NULL }
                ?.reinterpret(size)
        }
}
