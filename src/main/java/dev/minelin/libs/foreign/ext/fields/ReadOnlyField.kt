/*
 * Sealed contract shared by the read-only delegates, so implementations must live in this package
 * and module.
 */
package dev.minelin.libs.foreign.ext.fields

import kotlin.reflect.KProperty

sealed interface ReadOnlyField<out T> {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T
}
