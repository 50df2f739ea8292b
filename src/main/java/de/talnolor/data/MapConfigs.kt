/*
 * Looks up a map configuration by tag. When several configurations carry the tag, the first in the
 * list wins; with no match it returns null.
 */
package de.talnolor.data

import de.talnolor.proguard.KeepFields
import java.util.LinkedList

@KeepFields
class MapConfigs(private val configs: LinkedList<MapConfig>) {

    fun findConfigByTag(tag: String): MapConfig? {
        return configs.firstOrNull { mapConfig: MapConfig ->  mapConfig.tags.contains(tag)}
    }

}
