/*
 * Checks the read-only field delegates against one hand-laid native struct. Each test writes raw
 * ints, longs or pointers at fixed offsets through the segment, then reads them back through a
 * Struct property. Several properties view the same offset in different ways, so a single write
 * can drive an int, boolean, enum or flag-set read. Pointer tests assert null first, which relies
 * on freshly allocated memory being zeroed.
 */
package dev.minelin.libs.foreign

import dev.minelin.libs.foreign.ext.NativeEnum
import dev.minelin.libs.foreign.ext.fields.*
import java.lang.foreign.Arena
import java.lang.foreign.MemorySegment
import java.lang.foreign.ValueLayout.*
import java.util.EnumSet
import kotlin.test.*

/** Flag bits for the enum and flag-set fields. */
enum class Flag(val bit: Int) : NativeEnum { A(1), B(2), C(4) }

/** An element struct holding one int. */
class Item(override val value: MemorySegment) : HasNative {
    val id by ReadOnlyIntField { it.get(JAVA_INT, 0) }
}

/** int i @0, long l @8, ptr p @16, long size @24, int n @32, ptr array @40, int inline[3] @48 */
class Struct(override val value: MemorySegment) : HasNative {
    /**
     * Offset 0 is shared with flag, enum and flags below, so they all decode the same int.
     */
    val i by ReadOnlyIntField { it.get(JAVA_INT, 0) }
    val l by ReadOnlyLongField { it.get(JAVA_LONG, 8) }
    val flag by ReadOnlyIntBooleanField { it.get(JAVA_INT, 0) }
    /**
     * Throws NoSuchElementException if the stored int is not exactly one Flag bit.
     */
    val enum by ReadOnlyEnumField({ it.get(JAVA_INT, 0) }) { bits -> Flag.entries.first { it.bit == bits } }
    val flags by ReadOnlyEnumSetField({ it.get(JAVA_INT, 0) }) { bits ->
        EnumSet.noneOf(Flag::class.java).apply { addAll(Flag.entries.filter { bits and it.bit != 0 }) }
    }
    val raw by ReadOnlyRawField { it.get(ADDRESS, 16) }
    /**
     * Pairs the pointer at 16 with the long at 24, while buffer pairs the same pointer with the
     * int at 32.
     */
    val sized by ReadOnlySizedRawField({ it.get(ADDRESS, 16) }) { it.get(JAVA_LONG, 24) }
    val buffer by ReadOnlyByteBufferField({ it.get(ADDRESS, 16) }) { it.get(JAVA_INT, 32) }
    val ints by ReadOnlyIntListField({ it.get(ADDRESS, 40) }) { it.get(JAVA_INT, 32) }
    val rawList by ReadOnlyRawListField({ it.get(ADDRESS, 40) }) { it.get(JAVA_INT, 32) }
    /**
     * Given no length, this read yields an empty list even with a valid pointer, as
     * pointerArraysRawAndWrapped shows.
     */
    val rawListNoSize by ReadOnlyRawListField({ it.get(ADDRESS, 40) })
    /**
     * Each element pointer is resized to 4 bytes so Item can read its int at offset 0.
     */
    val items by ReadOnlyListField({ it.get(ADDRESS, 40) }, { it.get(JAVA_INT, 32) }) { Item(it.reinterpret(4)) }
    /**
     * Element i is the 4-byte slice at 48 + 4 * i, so the three elements cover bytes 48 to 59.
     */
    val inline by ReadOnlyInlineListField({ s, i -> s.asSlice(48 + 4 * i, 4) }, ::Item, 3)
}

/** One test for each job of the delegates, with the branches they rest on. */
class FieldsTest {
    private val arena = Arena.ofAuto()
    /**
     * 64 bytes covers the last field, which ends at byte 60.
     */
    private val struct = Struct(arena.allocate(64, 8))

    private fun set(offset: Long, pointer: MemorySegment) = struct.value.set(ADDRESS, offset, pointer)

    @Test
    fun intAndLongFieldsAreReadAfresh() {
        struct.value.set(JAVA_INT, 0, 7)
        // 1 shl 40 does not fit in an int, so this proves all 8 bytes are read.
        struct.value.set(JAVA_LONG, 8, 1L shl 40)
        assertEquals(7, struct.i)
        assertEquals(1L shl 40, struct.l)
        // Writing again after a read shows the value is not cached.
        struct.value.set(JAVA_INT, 0, 8)
        assertEquals(8, struct.i)
    }

    @Test
    fun intBooleanIsTrueOnlyAboveZero() {
        assertEquals(listOf(true, false, false), listOf(1, 0, -1).map { struct.value.set(JAVA_INT, 0, it); struct.flag })
    }

    @Test
    fun enumAndFlagSetFields() {
        struct.value.set(JAVA_INT, 0, 2)
        assertEquals(Flag.B, struct.enum)
        // 5 is A (1) plus C (4), and B (2) stays out.
        struct.value.set(JAVA_INT, 0, 5)
        assertEquals(setOf(Flag.A, Flag.C), struct.flags)
    }

    @Test
    fun pointerFieldsReadNullAsNull() {
        assertNull(struct.raw)
        assertNull(struct.sized)
        val target = arena.allocate(16)
        set(16, target)
        struct.value.set(JAVA_LONG, 24, 16L)
        assertEquals(target.address(), struct.raw?.address())
        assertEquals(target.address(), struct.sized?.address())
        assertEquals(16L, struct.sized?.byteSize())
    }

    @Test
    fun byteBufferHasTheBytesAndLength() {
        assertNull(struct.buffer)
        set(16, arena.allocateFrom(JAVA_BYTE, 1, 2, 3, 4))
        struct.value.set(JAVA_INT, 32, 3)
        val buffer = struct.buffer!!
        // Four bytes exist, but the int at 32 limits the view to three.
        assertEquals(3, buffer.remaining())
        assertEquals(listOf<Byte>(1, 2, 3), List(3) { buffer.get(it) })
    }

    @Test
    fun intListBehindPointer() {
        set(40, arena.allocateFrom(JAVA_INT, 5, 6, 7))
        struct.value.set(JAVA_INT, 32, 3)
        assertEquals(listOf(5, 6, 7), struct.ints)
    }

    @Test
    fun pointerArraysRawAndWrapped() {
        val items = listOf(9, 8).map { arena.allocateFrom(JAVA_INT, it) }
        val array = arena.allocate(ADDRESS, 2)
        items.forEachIndexed { i, item -> array.setAtIndex(ADDRESS, i.toLong(), item) }
        set(40, array)
        struct.value.set(JAVA_INT, 32, 2)
        assertEquals(items.map { it.address() }, struct.rawList.map { it.address() })
        assertEquals(listOf(9, 8), struct.items.map { it.id })
        assertEquals(emptyList(), struct.rawListNoSize)
    }

    @Test
    fun inlineListReadsEachElement() {
        (0..2).forEach { struct.value.setAtIndex(JAVA_INT, 12L + it, 10 * it + 1) }
        assertEquals(listOf(1, 11, 21), struct.inline.map { it.id })
    }
}
