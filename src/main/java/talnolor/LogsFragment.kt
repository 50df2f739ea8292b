/*
 * Shows a list of request logs and a switch that turns logging on and off. onCreateView inflates
 * the tab layout and attaches a RequestLogAdapter tied to the view lifecycle. It binds the switch
 * to the "logging_enabled" key in the default shared preferences, which reads as false when unset.
 */
package talnolor

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.android.R

class LogsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentView = inflater.inflate(R.layout.haf_tab_logs, container, false)
        (fragmentView.findViewById<View>(de.talnolor.spf.R.id.list_logs) as RecyclerView?)?.apply {
            adapter = RequestLogAdapter(requireContext(), viewLifecycleOwner)
        }
        (fragmentView.findViewById<View>(de.talnolor.spf.R.id.check_logs) as SwitchMaterial?)
            ?.apply {
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
                // The stored state is applied before the listener is attached, so restoring it
                // does not write the preference back.
                isChecked = sharedPrefs.getBoolean("logging_enabled", false)
                setOnCheckedChangeListener { _, isChecked ->
                    sharedPrefs.edit { putBoolean("logging_enabled", isChecked) }
                }
            }
        return fragmentView
    }

}
