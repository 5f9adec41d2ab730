package dev.minelin.libs.foreign.ext.fields

import java.lang.foreign.MemorySegment

/**
 * An object backed by a native struct; the field delegates read from its segment.
 */
interface HasNative {
    /**
     * Must cover every offset the object's field getters read.
     */
    val value: MemorySegment
}
