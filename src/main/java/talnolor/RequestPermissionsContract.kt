package talnolor

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import de.talnolor.data.Location
import de.talnolor.utils.LocationUtils

/**
 * Gives the current position as a location to select. It runs behind the location permissions' request
 * (wrapInCameraPermission), which launches it with no input once they are granted: the position is given at once.
 */
class RequestPermissionsContract : ActivityResultContract<Void?, Location>() {
    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Location> =
        SynchronousResult(LocationUtils.createCurrentPosition(context))

    override fun createIntent(context: Context, input: Void?): Intent = Intent()

    /** Not launched (the permissions denied, see CallbackAdapter): no position, an empty location. */
    override fun parseResult(resultCode: Int, intent: Intent?): Location = Location()
}
