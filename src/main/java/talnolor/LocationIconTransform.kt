package talnolor

import android.content.Context
import de.talnolor.data.history.SmartLocationCandidate

/**
 * The label of a favorite editor's icon button: "change" once the candidate has an icon (a
 * predefined one, a photo or initials), "choose" before.
 */
class LocationIconTransform(private val context: Context) : (SmartLocationCandidate) -> CharSequence {
    override fun invoke(candidate: SmartLocationCandidate): CharSequence {
        val hasIcon = candidate.iconKey != null || candidate.bitmap != null || candidate.initials != null
        return context.getString(
            if (hasIcon) de.talnolor.common.R.string.haf_favorite_icon_change else de.talnolor.common.R.string.haf_favorite_icon_choose
        )
    }
}
