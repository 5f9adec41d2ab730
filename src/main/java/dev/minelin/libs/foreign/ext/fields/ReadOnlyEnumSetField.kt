/*
 * Property delegate yielding enum flags: getter reads one Int from the owner's segment and parser
 * turns it into an EnumSet, rebuilt on each access.
 */
package dev.minelin.libs.foreign.ext.fields

import dev.minelin.libs.foreign.ext.NativeEnum
import java.lang.foreign.MemorySegment
import java.util.EnumSet
import kotlin.reflect.KProperty

open class ReadOnlyEnumSetField<E>(
    val getter: (MemorySegment) -> Int,
    val parser: (Int) -> EnumSet<E>,
) :
    ReadOnlyField<Set<E>> where E : Enum<E>, E : NativeEnum {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Set<E> =
        (thisRef as HasNative).let { parser(getter(it.value)) }
}
