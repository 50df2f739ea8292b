/*
 * Builds a tree from every shared-preferences file whose name starts with haf_debug_runtime_info_,
 * with one named node per file and one entry per stored key. getRuntimeInfoText builds that tree
 * and renders each file node with RuntimeInfoNodeFormatter, joined by newlines.
 */
package talnolor

import android.content.Context

import java.io.File

/**
 * Service-class responsible for parsing runtime-info from shared-prefs.
 */
object RuntimeInfoCollector {

    /**
     * Collect all runtime-info from shared-prefs.
     */
    @JvmStatic
    fun generateRuntimeInfoNode(context: Context): TreeAdapter.TreeNode {
        val root = TreeAdapter.TreeNode()

        // If the directory is missing or is not a directory, the root is returned with no
        // children.
        val sharedPrefsDir = File(context.applicationInfo.dataDir, "shared_prefs")
            .takeIf { it.exists() && it.isDirectory }

        sharedPrefsDir?.list()
            ?.filter { it.startsWith("haf_debug_runtime_info_") }
            ?.forEach { prefsName ->
                val prefsFileName = if (prefsName.endsWith(".xml")) {
                    // Strips the .xml extension because getSharedPreferences expects the bare
                    // name: haf_debug_runtime_info_network.xml becomes
                    // haf_debug_runtime_info_network, and the key below becomes network.
                    prefsName.slice(0..<
                        (prefsName.length - ".xml".length)
                    )
                } else {
                    prefsName
                }

                // Remove the prefix from the prefs name
                val runtimeInfoKey =
                    if (prefsFileName.startsWith("haf_debug_runtime_info_")) {
                        prefsFileName.substring(
                            "haf_debug_runtime_info_".length
                                until prefsFileName.length
                        )
                    } else {
                        prefsFileName
                    }

                val node = NamedRuntimeInfoNode(runtimeInfoKey)
                val map = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).all
                // Each stored value becomes text through toString, and a null value becomes the
                // text null.
                map.forEach { (k, v) ->
                    node.addChild(RuntimeInfoEntry(k, v?.toString() ?: "null"))
                }
                root.addChild(node)
            }
        return root
    }

    /**
     * Load all runtime-info from shared-prefs and return it
     * as a preformatted string.
     */
    @JvmStatic
    fun getRuntimeInfoText(context: Context): String {
        return generateRuntimeInfoNode(context).children.joinToString("\n", transform = RuntimeInfoNodeFormatter)
    }

}
