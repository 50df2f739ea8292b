/*
 * Handles a toggle in one of two modes chosen by type. With 0, it stores the checked state as a
 * logging preference in the SharedPreferences given as arg. With any other value, it treats arg as
 * station table options and switches between line view and chronological view.
 */
package talnolor

import android.content.SharedPreferences
import android.widget.CompoundButton
import de.talnolor.location.stationtable.StationTableOverviewOptions

class LineButtonCheckedChangeListener(val type: Int, val arg: Any?) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                val sharedPreferences = arg as SharedPreferences
                with(sharedPreferences.edit()) {
                    putBoolean("logging_enabled", isChecked)
                    apply()
                }
            }
            else -> {
                val fragment = arg as StationTableOverviewOptions
                fragment.lineSelected = isChecked
                // The chrono button is kept opposite the line selection, so only one of the two is
                // on.
                fragment.chronoButton.isChecked = !isChecked

                val callback = fragment.callback
                if (callback != null) {
                    (callback as StationTableOptionsImpl).source.viewModel.groupedEnabled.value = isChecked
                }
            }
        }
    }

}
