package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import de.talnolor.data.history.SmartLocationCandidate

/**
 * The icon a favourite location is shown with: its own icon, else the icon of its location, else
 * the placeholder.
 */
class ContextTransform(private val context: Context) : (SmartLocationCandidate) -> Drawable {
    override fun invoke(candidate: SmartLocationCandidate): Drawable =
        candidate.getDrawable(context)
            ?: ContextCompat.getDrawable(context, de.talnolor.spf.R.drawable.haf_emoji_placeholder)!!
}
