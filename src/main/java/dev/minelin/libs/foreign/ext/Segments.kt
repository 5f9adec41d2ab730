package dev.minelin.libs.foreign.ext

import java.lang.foreign.MemorySegment
import java.lang.foreign.ValueLayout
import java.nio.ByteBuffer

/**
 * Reads a pointer and its length from the segment; NULL gives null, else a view of the native bytes.
 */
fun getBufferField(
    segment: MemorySegment,
    getter: (MemorySegment) -> MemorySegment,
    lengthGetter: (MemorySegment) -> Int,
): ByteBuffer? =
    getter(segment).takeIf { it != MemorySegment.NULL }
        ?.reinterpret(lengthGetter(segment).toLong())?.asByteBuffer()

/**
 * Copies the size native ints stored from the pointer on.
 */
fun asIntArray(pointer: MemorySegment, size: Int): List<Int> =
    pointer.reinterpret(size * ValueLayout.JAVA_INT.byteSize()).toArray(ValueLayout.JAVA_INT).toList()

/**
 * Reads the size pointers stored from the pointer on.
 */
fun asPointerArray(pointer: MemorySegment, size: Int): List<MemorySegment> = asPointerArray(pointer, size) { it }

/**
 * Reads the size pointers stored from the pointer on, each handed to the wrapper.
 */
fun <E> asPointerArray(pointer: MemorySegment, size: Int, wrapper: (MemorySegment) -> E): List<E> =
    pointer.reinterpret(size * ValueLayout.ADDRESS.byteSize())
        .let { array -> List(size) { wrapper(array.getAtIndex(ValueLayout.ADDRESS, it.toLong())) } }
