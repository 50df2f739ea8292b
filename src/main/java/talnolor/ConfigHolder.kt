/*
 * Snapshots the builder's class-keyed entries into a separate map at construction, so later
 * builder changes don't reach it.
 */
package talnolor

import kotlin.reflect.KClass as ViewModelClass

class ConfigHolder(builder: Builder) {
    val entries: Map<ViewModelClass<*>, Any>

    init {
        this.entries =  builder.entries.toMap();
    }

    class Builder {
        val entries = LinkedHashMap<ViewModelClass<*>, Any>()
    }
}
