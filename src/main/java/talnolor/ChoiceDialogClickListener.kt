/*
 * Routes a dialog click to one of five behaviours chosen by kind, casting first and second to the
 * objects that kind expects. Kinds 1 and 2 and the default path call dismiss themselves, while
 * kinds 0 and 3 do not. Kinds 2 and 3 hand the work to coroutines launched in a lifecycle scope,
 * so that work ends with its owner.
 */
package talnolor

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.rss.RssChannel
import de.talnolor.utils.TrackingUtils
import kotlinx.coroutines.launch
import de.talnolor.app.menu.NavigationAction

// kind selects which dialog this listener serves; first and second are that dialog's objects
class ChoiceDialogClickListener(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // Kind 0 ignores which: the map is fixed when the listener is built, and its key
                // is reported only if the screen has a listener set.
                val map = first as NetworkMap
                val screen = second as NetworkMapScreen
                map.activate()
                screen.mapListener?.onMapChanged(map.key)
            }

            1 -> {
                val screen = first as RequestOptionsScreen
                val option = second as EnumerableRequestOption
                // The option is posted with the clicked index, so clicking the third entry posts
                // index 2.
                screen.selections.post(OptionChoice(option, which))
                dialog.dismiss()
            }

            2 -> {
                val list = first as PushAboList
                val item = second as PushAboListItem
                dialog.dismiss()
                list.lifecycleOwner.lifecycleScope.launch(block = PushAboItemTask(list, item))
            }

            3 -> {
                val fragment = first as NewsFragment
                val channel = second as RssChannel
                // Only channels with a non-empty push id start the push task; otherwise the click
                // does nothing.
                if (channel.pushId.length > 0) {
                    TrackingUtils.trackNewsEvent(4)
                    val context = fragment.context
                    val callback = FragmentAction(23, fragment)
                    // context!! throws if the fragment is detached when the click arrives.
                    fragment.lifecycleScope.launch(block = ChannelPushTask(channel, context!!, true, callback))
                }
            }

            else -> {
                val chooser = first as SettingsFragment.StackChooser
                val listener = second as SettingsFragment.StackDialog.Listener?
                dialog.dismiss()
                // which indexes chooser.items, so the shown entries must be in the same order as
                // items.
                val navigationAction = chooser.items[which] as NavigationAction

                // The fragment's settings are updated only while it is attached, but the choice is
                // stored under "mainstack" in the "appstack" store either way.
                if (chooser.settingsFragment.isAdded) {
                    stackSettings(chooser.settingsFragment).mainStack = navigationAction
                }

                openStore("appstack").put(
                    "mainstack",
                    navigationAction.tag
                )
                listener?.onChosen()
            }
        }
    }
}
