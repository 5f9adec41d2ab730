package dev.minelin.libs.foreign

import dev.minelin.libs.foreign.ext.NativeEnum
import dev.minelin.libs.foreign.ext.fields.*
import java.lang.foreign.Arena
import java.lang.foreign.MemorySegment
import java.lang.foreign.ValueLayout.*

/**
 * The example's enum, as a C enum would number it.
 */
enum class Kind : NativeEnum { NONE, CIRCLE, SQUARE }

/**
 * The struct `{ int count; int kind; int *values; void *missing; }` read through the delegates.
 */
class Shape(override val value: MemorySegment) : HasNative {
    val count by ReadOnlyIntField { it.get(JAVA_INT, 0) }
    /**
     * Kind.entries[it] throws for any stored int outside 0 to 2.
     */
    val kind by ReadOnlyEnumField({ it.get(JAVA_INT, 4) }) { Kind.entries[it] }
    /**
     * The list length comes from count at offset 0.
     */
    val values by ReadOnlyIntListField({ it.get(ADDRESS, 8) }) { it.get(JAVA_INT, 0) }
    val missing by ReadOnlyRawField { it.get(ADDRESS, 16) }
}

/**
 * Builds a struct in native memory and prints what the delegates read from it.
 */
fun main() {
    // Reads through shape must finish before the arena closes.
    Arena.ofConfined().use { arena ->
        val struct = arena.allocate(24, 8)
        struct.set(JAVA_INT, 0, 3)
        // Stored as the ordinal, matching the index lookup in kind.
        struct.set(JAVA_INT, 4, Kind.SQUARE.ordinal)
        struct.set(ADDRESS, 8, arena.allocateFrom(JAVA_INT, 10, 20, 30))
        struct.set(ADDRESS, 16, MemorySegment.NULL)
        val shape = Shape(struct)
        println("count=${shape.count} kind=${shape.kind} values=${shape.values} missing=${shape.missing}")
    }
}
