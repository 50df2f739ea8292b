/*
 * Builds a tree of build-config values for the build info list. For each configured class name
 * that can be loaded, it creates a section node titled with the map value. It then adds one entry
 * per declared field, read statically, with a receiver of null. All sections hang under an
 * untitled root, which is handed to the list's adapter.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.classExists
import de.talnolor.utils.tryGetClass
import de.talnolor.utils.tryGetValue
import talnolor.TreeAdapter.TreeNode
import talnolor.RuntimeInfoTreeAdapter as BuildInfoAdapter

class BuildInfoFragment : Fragment() {

    companion object {
        /**
         * Defines which properties will be listed in the build info screen.
         * key: qualified class name of the buildconfig class
         * value: the title to show for this section
         */
        @JvmField
        val buildConfigNames = mapOf(
            "de.talnolor.android.BuildConfig" to "TALNOLOR App",  // TALNOLOR
            "com.siemens.sdk.flow.BuildConfig" to "TRM" // TRM
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.haf_tab_build_info, container, false)
        val builds: RecyclerView = view.findViewById(R.id.list_build_info)
        val adapter = BuildInfoAdapter()
        val root = TreeNode()

        for (entry in buildConfigNames) {
            // Classes that the running app does not contain produce no section at all.
            if (classExists(entry.key)) {
                val node = NamedRuntimeInfoNode(entry.value)
                tryGetClass(entry.key)?.apply {
                    // Reflection returns declaredFields in no guaranteed order. It includes every
                    // field the class itself declares, private ones too.
                    for (f in declaredFields) {
                        node.addChild(
                            RuntimeInfoEntry(
                                f.name,
                                (f.tryGetValue(null) ?: "null").toString()
                            )
                        )
                    }
                }
                root.addChild(node)
            }
        }

        adapter.root = root
        builds.adapter = adapter
        return view
    }

}
