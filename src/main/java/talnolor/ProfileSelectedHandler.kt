/*
 * Applies a chosen request profile, or none, to the profiles screen. When the selection differs
 * from the active one, it builds a new ConnectionRequest that carries over the current route,
 * passes it to the view model and records the profile. The profile button summary is refreshed in
 * every case.
 */
package talnolor

import android.text.TextUtils
import de.talnolor.spf.R

internal class ProfileSelectedHandler(private val screen: ProfilesFragment) : (RequestProfile?) -> Unit {
    override fun invoke(newProfile: RequestProfile?) {
        val oldProfile = screen.activeProfile

        // call setParams if the value changed
        if (if (oldProfile == null) newProfile != null else !AppFeatures.equalsSerialized(oldProfile, newProfile)) {
            val currentReq = screen.requestParams()
            val req: ConnectionRequest
            if (newProfile != null) {
                // The request is built from the profile's settings, then start, target, time,
                // variant, vias and via durations are copied from the current request.
                req = ConnectionRequest(newProfile.settings)
                req.start = currentReq.start
                req.target = currentReq.target
                req.setRequestTime(currentReq.requestTime, false)
                req.requestVariant = currentReq.requestVariant
                req.setVias(currentReq.vias)
                val durations = req.viaDurations
                for (i in currentReq.vias.indices) {
                    val `val` = currentReq.viaDurations[i]
                    durations[i] = `val`
                }
            } else req = ConnectionRequest(currentReq.start, currentReq.target, currentReq.requestTime).also { it.requestVariant = currentReq.requestVariant }
            screen.viewModel.setParams(req)
            screen.activeProfile = newProfile
        }
        // The summary is cleared when there is no profile and shows a placeholder string when the
        // profile has an empty name.
        screen.viewStubButton?.let { profileButton ->
            profileButton.setSummaryText(if (newProfile == null) null
            else if (TextUtils.isEmpty(newProfile.name)) screen.getString(R.string.haf_option_active_profile_noname)
            else newProfile.name)
        }
    }
}
