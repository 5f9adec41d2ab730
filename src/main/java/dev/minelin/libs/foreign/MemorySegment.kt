package dev.minelin.libs.foreign

/**
 * The JDK's foreign memory segment under the library's own name.
 */
typealias MemorySegment = java.lang.foreign.MemorySegment
