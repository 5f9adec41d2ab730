package dev.minelin.libs.foreign.ext

/**
 * Marks an enum whose values stand for a native C enum or flag bits.
 */
interface NativeEnum
