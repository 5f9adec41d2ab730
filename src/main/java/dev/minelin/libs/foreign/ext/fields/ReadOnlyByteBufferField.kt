/*
 * Property delegate that reads a native buffer pointer and its length through the two lambdas and
 * hands both to getBufferField on every access.
 */
package dev.minelin.libs.foreign.ext.fields

import dev.minelin.libs.foreign.ext.getBufferField
import java.lang.foreign.MemorySegment
import java.nio.ByteBuffer
import kotlin.reflect.KProperty

open class ReadOnlyByteBufferField(
    val getter: (MemorySegment) -> MemorySegment,
    val lengthGetter: (MemorySegment) -> Int,
) :
    ReadOnlyField<ByteBuffer?> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): ByteBuffer? =
        getBufferField((thisRef as HasNative).value, getter, lengthGetter)
}
