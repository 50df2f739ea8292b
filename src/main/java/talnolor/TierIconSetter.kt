/*
 * Shows the bike icon for provider "BIKE" and the general icon for any other provider.
 */
package talnolor

import android.widget.ImageView
import de.talnolor.android.R

class TierIconSetter(
    private val view: ImageView
): (String)->Unit {
    override fun invoke(provider: String) {
        view.setImageResource(
            if (provider == "BIKE") R.drawable.tier_bike_color
            else R.drawable.tier_color
        )
    }
}
