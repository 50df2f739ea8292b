package de.talnolor.maps.data

import android.annotation.SuppressLint
import android.content.Context
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.flavors
import talnolor.ConfigFiles
import talnolor.ConfiguredMapConfiguration

/**
 * Builds the [MapConfiguration] of a map screen from the app's map configuration files.
 */
object MapConfigurationFactory {

    /**
     * The configuration of the map named [key], read from the raw resources "haf_map_config",
     * "haf_map_config_<flavor>" and the one for all flavors together; the most specific file that
     * has a map of that name wins.
     */
    @JvmStatic
    @SuppressLint("DiscouragedApi")
    fun create(context: Context, key: String): MapConfiguration {
        val names = ArrayList<String>()
        val flavors = flavors
        if (flavors.size > 1) {
            names.add("haf_map_config_" + ByteArrayTools.toString(flavors, "_"))
        }
        for (flavor in flavors.reversed()) {
            names.add("haf_map_config_$flavor")
        }
        names.add("haf_map_config")
        val resources = context.resources
        val fileIds = names.map { resources.getIdentifier(it, "raw", context.packageName) }.filter { it != 0 }
        return ConfiguredMapConfiguration(context, key, fileIds, ConfigFiles.mapConfigs, null)
    }
}
