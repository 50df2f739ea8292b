package talnolor

import android.content.Context
import android.os.Bundle
import de.talnolor.utils.getLocation

class ProfileViaResultListener (
    private val owner: ProfilesFragment,
    private val context: Context
) : ResultListener {

    override fun onResult(result: Bundle, requestKey: String) {
        // Canceled searches dispatch nothing; a result without an id falls back to task id 300.
        if (!result.getBoolean("LocationSearch.Canceled")) {

            //do the result handling with a Mapper to get the __result__ stored in the fragment's view model
            val taskId = result.getInt("LocationSearch.ResultId", 300)
            val location = result.getLocation("LocationSearch.ResultLocation")
            val mapper = Mapper(owner.requestParams(), ::ConnectionRequest)
            RequestLocationHandler(mapper).setLocation(location, taskId)

            // This must follow setLocation(), because the mapper only holds what the handler
            // stored into it.
            owner.viewModel.setParams(mapper.get())
        }
    }
}
