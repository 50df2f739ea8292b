package talnolor

import android.os.Bundle
import de.talnolor.data.Location
import de.talnolor.utils.getLocation

/**
 * The kind selects which branch runs and fixes the type target must have; a mismatched target
 * fails with a ClassCastException on its cast.
 */
class ResultDispatcher(val kind: Int, val target: Any) : ResultListener {
    override fun onResult(bundle: Bundle, requestKey: String) {
        when (kind) {
            0 -> {
                var holder = target as CurrentLocationResolver.ResolveCallback
                var rc: Location? = bundle.getLocation("LocationSearch.ResultLocation")
                // A missing result id reads as 0.
                var tag: Int = bundle.getInt("LocationSearch.ResultId", 0 as Int);
                holder.getOuter().onLocationFound(rc, tag);
                return;
            }
            1 -> {
                var fragment: AboBoardingFragment = target as AboBoardingFragment;
                NavigationUtils.getNavigation(fragment).goBack()
                return;
            }
            2 -> {
                var fragment: ProfilesFragment = target as ProfilesFragment;
                val profileId: String? = bundle.getString("de.talnolor.fragmentresults.profiles.ID")
                // Cleared before activation, so the pending profile no longer holds once the new
                // one is active.
                fragment.pendingProfile = null
                AppFeatures.getProfileProvider().setActiveProfileById(profileId)
                return
            }
            3 -> {
                var callback: LocationPicker.LocationCallback = target as LocationPicker.LocationCallback;
                val resultId: Int = bundle.getInt("LocationSearch.ResultId", 0 as Int);
                // A cancelled search does not reach the callback: LocationPicker.LocationCallback
                // takes only a picked location.
                if (bundle.getBoolean("LocationSearch.Canceled")) {
                    return;
                }
                var location: Location? = bundle.getLocation("LocationSearch.ResultLocation");
                // A result that is neither cancelled nor carries a location is dropped without
                // notifying the callback.
                if (location == null) {
                    return;
                }
                callback.onLocationClick(location, resultId)
                return
            }
            else -> {
                var initials: String? = bundle.getString("TakeMeThereInitialsEditScreen.initials");
                // The callback is unwrapped from a ValueHolder rather than passed directly.
                var callback: IconPicker.TakeMeThereCallback = (target as ValueHolder<*>).value as IconPicker.TakeMeThereCallback;
                if (initials != null) {
                    callback.onCustomImageSelected(IconPicker.TakeMeThereResult(null, null, initials, 3))
                }
                // finish runs whether or not initials came back, so a screen closed without input
                // still ends the flow.
                callback.onClose()
                return;
            }
        }
    }
}
