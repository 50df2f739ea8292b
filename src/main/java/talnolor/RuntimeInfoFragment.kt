/*
 * Shows a debug screen that lists runtime information as a tree in a RecyclerView, with a share
 * menu action that sends the collected runtime text. When the view is created, it builds the root
 * node from RuntimeInfoCollector, then inserts a config group of switch and text nodes, each
 * identified by a key string. The finished tree goes to a RuntimeInfoTreeAdapter before the
 * adapter is attached to the list. The menu only appears because onCreate opts in to an options
 * menu.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.sendMessage

class RuntimeInfoFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this opt-in, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment, so the share action would not show.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.haf_debug_runtimeinfo, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.haf_tab_runtime_info, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The share id comes from the spf R class, while the menu itself is inflated from the
            // android R class.
            de.talnolor.spf.R.id.menu_share -> {
                // The first argument is an empty string, and the runtime text is collected again
                // on every tap, so it reflects the state at that moment rather than when the view
                // was built.
                requireContext().sendMessage("", RuntimeInfoCollector.getRuntimeInfoText(requireContext()))
                return true
            }
        }
        // Any other item id falls through to the base fragment handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up on the given view, so a recreated view gets its own list.
        val list = view.findViewById<RecyclerView>(R.id.list_runtime_info)
        val adapter = RuntimeInfoTreeAdapter()
        // A new tree is built each time the view is created, so the values shown are those from
        // creation time until the view is recreated.
        val rootNode = RuntimeInfoCollector.generateRuntimeInfoNode(requireContext())
        // The config group is fully assembled inside apply before insertChild receives it, along
        // with the arguments 0 and null.
        rootNode.insertChild(
            NamedRuntimeInfoNode(getString(de.talnolor.spf.R.string.haf_debug_config_title)).apply {
                // Text nodes follow the switch whose key shares their prefix, for example
                // hci_url_override_enable followed by hci_url_override_url; the first two switches
                // have no text node.
                addChild(
                    SwitchNodeFactory.create(
                        requireContext(),
                        getString(de.talnolor.spf.R.string.haf_debug_map_enabled),
                        "debug_map_info"
                    )
                )
                addChild(
                    SwitchNodeFactory.create(
                        requireContext(),
                        getString(de.talnolor.spf.R.string.haf_debug_webview_enabled),
                        "webview_debugging"
                    )
                )
                addChild(
                    SwitchNodeFactory.create(
                        requireContext(),
                        getString(de.talnolor.spf.R.string.haf_hci_url_override),
                        "hci_url_override_enable"
                    )
                )
                addChild(
                    TextNodeFactory.create(
                        getString(de.talnolor.spf.R.string.haf_hci_url_override_hint),
                        "hci_url_override_url"
                    )
                )
                addChild(
                    SwitchNodeFactory.create(
                        requireContext(),
                        getString(de.talnolor.spf.R.string.haf_hci_layout_override_header),
                        "hci_layout_override_enable"
                    )
                )
                addChild(
                    TextNodeFactory.create(
                        getString(de.talnolor.spf.R.string.haf_hci_layout_override_hint),
                        "hci_layout_override_value"
                    )
                )
                // The fake GPS switch is followed by two text nodes, for the latitude and the
                // longitude keys.
                addChild(
                    SwitchNodeFactory.create(
                        requireContext(),
                        getString(de.talnolor.spf.R.string.haf_gps_fake),
                        "gps_fake_enable"
                    )
                )
                addChild(
                    TextNodeFactory.create(
                        getString(de.talnolor.spf.R.string.haf_gps_fake_lat),
                        "gps_fake_lat"
                    )
                )
                addChild(
                    TextNodeFactory.create(
                        getString(de.talnolor.spf.R.string.haf_gps_fake_lon),
                        "gps_fake_lon"
                    )
                )
                // The correlation id switch and its text node are the last children of the group.
                addChild(
                    SwitchNodeFactory.create(
                        requireContext(),
                        getString(de.talnolor.spf.R.string.haf_fixed_correlation_id),
                        "fixed_correlation_id_enable"
                    )
                )
                addChild(
                    TextNodeFactory.create(
                        getString(de.talnolor.spf.R.string.haf_enter_fixed_correlation_id),
                        "fixed_correlation_id"
                    )
                )
            },
            0,
            null
        )
        // The adapter gets the complete tree, including the inserted group, before the list
        // receives the adapter.
        adapter.root = rootNode
        list.adapter = adapter
    }
}
