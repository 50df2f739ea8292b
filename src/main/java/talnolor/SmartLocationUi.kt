package talnolor

import android.content.Context
import androidx.fragment.app.FragmentActivity
import de.talnolor.data.history.SmartLocationCandidate

/**
 * Opens the editor of a favourite location (a smart location) as a bottom sheet over the
 * activity the context belongs to.
 */
object SmartLocationUi {

    const val EDITOR_TAG = "SmartLocationEditor"

    /**
     * @param candidate the location to edit; an empty candidate creates a new one
     * @param quickAccess whether the location is edited as a quick-access (take-me-there) entry;
     * by default it is when the candidate already is one
     */
    @JvmStatic
    @JvmOverloads
    fun showEditor(
        candidate: SmartLocationCandidate,
        context: Context,
        quickAccess: Boolean = candidate.quickAccessTimestamp != null,
    ) {
        val activity = context as FragmentActivity
        FavoriteLocationDialog.Factory.newInstance(candidate, quickAccess)
            .show(activity.supportFragmentManager, EDITOR_TAG)
    }
}
