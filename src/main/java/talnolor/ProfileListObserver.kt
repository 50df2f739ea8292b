package talnolor

import android.text.TextUtils
import de.talnolor.spf.R

/**
 * Keeps the profile button of a [ProfilesFragment] up to date with the saved profiles: it can be
 * pressed only while there are profiles to pick from, and its summary names the active profile.
 */
class ProfileListObserver(private val fragment: ProfilesFragment) : (List<RequestProfile>?) -> Unit {
    override fun invoke(profiles: List<RequestProfile>?) {
        val button = fragment.viewStubButton ?: return
        button.isEnabled = !profiles.isNullOrEmpty()
        val active = AppFeatures.getProfileProvider().activeProfile
        val summary: CharSequence? = when {
            active == null -> null
            // An unnamed profile is shown with the placeholder text, as in the replace dialog.
            TextUtils.isEmpty(active.name) -> fragment.getString(R.string.haf_option_active_profile_noname)
            else -> active.name
        }
        button.setSummaryText(summary)
    }
}
