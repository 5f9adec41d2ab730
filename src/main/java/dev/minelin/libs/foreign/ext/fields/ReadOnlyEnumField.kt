/*
 * Property delegate yielding an enum: getter reads an Int from the owner's native segment and
 * parser maps it, with nothing cached between reads.
 */
package dev.minelin.libs.foreign.ext.fields

import dev.minelin.libs.foreign.ext.NativeEnum
import java.lang.foreign.MemorySegment
import kotlin.reflect.KProperty

open class ReadOnlyEnumField<E>(
    val getter: (MemorySegment) -> Int,
    val parser: (Int) -> E,
) :
    ReadOnlyField<E> where E : Enum<E>, E : NativeEnum {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): E =
        (thisRef as HasNative).let { parser(getter(it.value)) }
}
