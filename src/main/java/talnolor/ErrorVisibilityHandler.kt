/*
 * Shows the error group when called with true; a false call leaves its visibility unchanged.
 */
package talnolor

import androidx.constraintlayout.widget.Group
import de.talnolor.utils.ViewUtils

class ErrorVisibilityHandler(val errorGroup: Group) : (Boolean) -> Unit {
    override fun invoke(errorVisible: Boolean) {
        if (errorVisible) {
            ViewUtils.setVisible(errorGroup, true)
        }
    }
}
