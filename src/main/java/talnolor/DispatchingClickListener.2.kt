/*
 * Forwards a click to one of two targets picked by kind; target must be of the type that kind
 * expects, or the cast throws.
 */
package talnolor

import android.view.View

import de.talnolor.ui.view.OnlineOfflineSearchButton

class DispatchingClickListener(val kind: Int, val target: Any) : View.OnClickListener{
    override fun onClick(view: View) {
        when(kind) {
            // Kind 0 starts a search with true; a null listener ignores the click.
            0 -> {
                (target as OnlineOfflineSearchButton).searchListener?.onSearch(true)
            }
            else -> {
                (target as NavigateFragment).getController().onButtonClicked()
            }
        }
    }
}
