/*
 * Binds one row per push channel of a subscription's region settings: the channel name and a
 * checkbox tied to that channel's subscription value.
 */
package talnolor

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils
import java.lang.ref.WeakReference

class RegionSettingsAdapter(
        val settings: PushAboViewModel,
        owner: LifecycleOwner
) : ViewHolderAdapter(R.layout.haf_view_region_settings_entry) {

    /**
     * The channels are copied from the map keys at construction, so channels added later do not
     * appear.
     */
    val channels: ArrayList<PushChannel> = ArrayList(settings.channelSubscriptions.keys)

    init {
        holderRef = WeakReference(owner)
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun bindItemView(position: Int, view: View) {
        val channel = channels[position]
        ViewUtils.setText(view.findViewById<TextView>(R.id.text_region_channel_name), channel.name)

        val checkBox = view.findViewById<CheckBox>(R.id.checkbox_region_channel)
        if(checkBox != null) {
            // A channel with no listed subscription types, or one including STAT, gets an enabled,
            // bound checkbox; others stay disabled and unbound.
            val enabled = channel.subscriptionTypes.isEmpty() || channel.subscriptionTypes.contains(PushChannel.SubscriptionType.STAT)
            checkBox.isEnabled = enabled
            if (enabled) {
                // The owner is held only weakly, so binding fails once it has been garbage
                // collected.
                val owner = holderRef.get() ?: throw IllegalStateException("LifecycleOwner must not be null")
                BindingUtils.bindCompoundButton(checkBox, owner, settings.channelSubscriptions[channel])
            }
        }
    }
}
