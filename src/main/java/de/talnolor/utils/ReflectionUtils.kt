/*
 * Wraps reflection lookups of classes, public fields and field values, turning the expected lookup
 * exceptions into null instead of letting them propagate.
 */
package de.talnolor.utils

import java.lang.reflect.Field

fun classExists(name: String): Boolean = tryGetClass(name) != null

fun tryGetClass(name: String): Class<*>? = try {
    Class.forName(name)
} catch (ex: ClassNotFoundException) {
    null
}


fun Class<*>.tryGetField(name: String): Field? = try {
    // getField finds only public fields, inherited ones included.
    this.getField(name)
} catch (ex: NoSuchFieldException) {
    null
}

fun Field.tryGetValue(instance: Any?): Any? = try {
    this.get(instance)
} catch (ex: IllegalAccessException) {
    null
} catch (ex: IllegalArgumentException) {
    null
}
