package talnolor

import android.view.View
import androidx.constraintlayout.widget.Group

/**
 * Shows the error [group] while the observed error flag is true; null and false hide it.
 */
class ErrorGroupUpdater(private val group: Group) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        group.visibility = if (error == true) View.VISIBLE else View.GONE
    }
}
