package talnolor

import android.content.Context
import android.os.Bundle
import de.talnolor.utils.getLocation

class LocationSearchCallback2 (
    private val owner: ProfilesFragment,
    private val context: Context
) : ResultListener {

    override fun onLocationSearchResult(result: Bundle, key: String?) {
        // Canceled searches dispatch nothing; a result without an id falls back to task id 300.
        if (!result.getBoolean("LocationSearch.Canceled")) {

            //do the result handling with a Mapper to get the __result__ stored in the fragments ResultDispatcher
            val taskId = result.getInt("LocationSearch.ResultId", 300)
            val location = result.getLocation("LocationSearch.ResultLocation")
            val mapper = Mapper(owner.locationSearchRequest, LocationSearchRequestKey)
            LocationSearchHandler(context, mapper, null).handle(location, taskId)

            // This must follow handle(), because the mapper only holds what the handler stored
            // into it.
            owner.resultDispatcher.dispatch(mapper.get())
        }
    }
}
