/*
 * Builds a settings-style list screen from a configuration resource whose id comes in the fragment
 * arguments. The groups are parsed lazily on first use in onCreateView. Each group becomes an
 * inflated container with an optional heading and one button per item, and the button texts and
 * icon are looked up by resource name. Every button's click goes to RssChannelClickListener with
 * its item.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.more.MoreScreenGroup
import de.talnolor.data.more.MoreScreenItem
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.getMoreScreenGroups

class MoreScreenFragment : BaseFragment() {
    companion object {
        const val ZERO = 0
    }

    /**
     * This is parsed on first access, so the arguments must be set before onCreateView. A missing
     * EXTRA_CONFIG_RES_ID reads as -1, and the require then throws IllegalArgumentException.
     */
    val moreScreenGroups = lazy {
        val resources = resources
        val configFileId = requireArguments().getInt("EXTRA_CONFIG_RES_ID", -1)
        require(!(configFileId == -1)) { "MoreScreen requires a valid configuration file" }
        resources.getMoreScreenGroups(configFileId)
    }

    init {
        useBackNavIconIfPossible = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        title = requireContext().resources.getString(requireArguments().getInt("EXTRA_TITLE_RES_ID"))
        val ll = inflater.inflate(R.layout.haf_screen_more, container, false) as ViewGroup
        val myLL = ll.findViewById<ViewGroup>(R.id.container_more_screen)
        moreScreenGroups.value?.forEach { group: MoreScreenGroup ->
            val rec = inflater.inflate(R.layout.haf_group_container_more, myLL, false) as LinearLayout
            // A group whose title key is empty gets no heading view.
            if (group.title.isNotEmpty()) {
                inflater.inflate(R.layout.haf_group_title_more, rec, false)
                .let {
                    it as TextView
                    it.text = TalnolorTextUtils.getResourceStringByName(it.context, group.title, "")
                    rec.addView(it)
                }

            }
            group.itemList.forEach { item: MoreScreenItem ->
                val btn = inflater.inflate(R.layout.haf_settings_button_more, rec, false) as SettingsButton
                btn.setDescription(TalnolorTextUtils.getResourceStringByName(btn.context, item.desc, ""))
                btn.setTitle(TalnolorTextUtils.getResourceStringByName(btn.context, item.title, ""))
                btn.setIcon(GraphicUtils.getDrawableByName(btn.context, item.icon))
                btn.setOnClickListener(RssChannelClickListener(10, this, item))
                rec.addView(btn)
                // The button for the group's last item hides its divider so the group ends without
                // a trailing line. The check uses equals, so any item equal to the last one is
                // treated the same way.
                if (item == group.itemList.last()) {
                    btn.setDividerVisible(false)
                }
            }
            myLL.addView(rec)
        }
        return ll
    }
}
