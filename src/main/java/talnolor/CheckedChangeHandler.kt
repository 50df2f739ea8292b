package talnolor

import android.widget.CompoundButton
import de.talnolor.app.AppPreferences

/**
 * Stores the offline search switch as the user's on/off mode setting ("1" = offline), the value
 * [AppPreferences.isOfflineMode] reads in hybrid mode.
 */
class CheckedChangeHandler : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppPreferences.getInstance().rmsOnOffModeSettings.putString("rmsonoffmode", if (isChecked) "1" else "0")
    }
}
