/*
 * A null flag hides the switch; true or false shows it, and it is checked only for true.
 */
package talnolor

import android.view.View
import com.google.android.material.switchmaterial.SwitchMaterial

class SwitchVisibilityObserver(val switchView: SwitchMaterial) : (Boolean?) -> Unit {
    override fun invoke(enabled: Boolean?) {
        switchView.visibility = if (enabled != null) View.VISIBLE else View.GONE
        switchView.isChecked = enabled == true
    }
}
