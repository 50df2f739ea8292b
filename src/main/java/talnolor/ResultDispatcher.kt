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
                var holder = target as LocationSearchController.LocationSearchHolder
                var rc: Location? = bundle.getLocation("LocationSearch.ResultLocation")
                // A missing result id reads as 0.
                var tag: Int = bundle.getInt("LocationSearch.ResultId", 0 as Int);
                holder.getOuter().onLocationResult(rc, tag);
                return;
            }
            1 -> {
                var fragment: ProfileFragment = target as ProfileFragment;
                NavigationUtils.getNavigation(fragment).goBack()
                return;
            }
            2 -> {
                var fragment: ProfilesFragment = target as ProfilesFragment;
                val profileId: String? = bundle.getString("de.talnolor.fragmentresults.profiles.ID")
                // Cleared before activation, so the pending profile no longer holds once the new
                // one is active.
                fragment.pendingProfile = null
                AppFeatures.getProfileManager().activateProfile(profileId)
                return
            }
            3 -> {
                var callback: LocationSearchContract.LocationCallback = target as LocationSearchContract.LocationCallback;
                val resultId: Int = bundle.getInt("LocationSearch.ResultId", 0 as Int);
                // A cancelled search still reaches the callback, with a null location, so it can
                // clear its pending state.
                if (bundle.getBoolean("LocationSearch.Canceled")) {
                    callback.onLocationSelected(null, resultId);
                    return;
                }
                var location: Location? = bundle.getLocation("LocationSearch.ResultLocation");
                // A result that is neither cancelled nor carries a location is dropped without
                // notifying the callback.
                if (location == null) {
                    return;
                }
                callback.onLocationSelected(location, resultId)
                return
            }
            else -> {
                var initials: String? = bundle.getString("TakeMeThereInitialsEditScreen.initials");
                // The callback is unwrapped from a ValueHolder rather than passed directly.
                var callback: TakeMeThereContract.TakeMeThereCallback = (target as ValueHolder).value as TakeMeThereContract.TakeMeThereCallback;
                if (initials != null) {
                    callback.deliverResult(TakeMeThereContract.TakeMeThereResult(null, null, initials, 3))
                }
                // finish runs whether or not initials came back, so a screen closed without input
                // still ends the flow.
                callback.finish()
                return;
            }
        }
    }
}
