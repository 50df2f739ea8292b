/*
 * Switches between the button and the progress bar: true shows only the progress bar, while false
 * or null shows only the button.
 */
package talnolor

import android.widget.Button
import android.widget.ProgressBar
import de.talnolor.utils.ViewUtils

internal class LoadingStateVisibilityHandler constructor(val button: Button, val progressBar: ProgressBar) :
    (Boolean?) -> Unit {
    override fun invoke(t: Boolean?) {
        val isLoading = java.lang.Boolean.TRUE == t
        ViewUtils.setVisible(button, !isLoading)
        ViewUtils.setVisible(progressBar, isLoading)
    }
}
