/*
 * Shows and enables the button exactly when interval setup is possible; otherwise hides and
 * disables it.
 */
package talnolor

import android.view.View
import android.widget.Button

class IntervalButtonObserver(val button: Button) : (Boolean) -> Unit {
    override fun invoke(intervalSetupPossible: Boolean) {
        with(button) {
            visibility = if (intervalSetupPossible) View.VISIBLE else View.GONE
            isEnabled = intervalSetupPossible
        }
    }
}
