package talnolor

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import de.talnolor.data.Location
import de.talnolor.utils.LocationUtils

/**
 * Requests the given (location) permissions and gives the current position as a location to select.
 */
class RequestPermissionsContract : ActivityResultContract<Array<String>, Location>() {
    private val permissions = RequestMultiplePermissions()
    private var context: Context? = null

    override fun createIntent(context: Context, input: Array<String>): Intent {
        this.context = context.applicationContext
        return permissions.createIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Location =
        LocationUtils.createCurrentPosition(context!!)
}
