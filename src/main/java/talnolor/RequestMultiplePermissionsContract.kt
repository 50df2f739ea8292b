/*
 * Describes a permission request as an activity-result contract. createIntent packs the requested
 * names into the request-permissions intent. getSynchronousResult can answer without launching
 * anything, and parseResult turns the returned grant codes into a map from permission name to
 * granted flag.
 */
package talnolor

import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

class RequestMultiplePermissionsContract: ResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>): Intent =
        Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)


    override fun getSynchronousResult(context: Context, input: Array<String>): SynchronousResult<Map<String, Boolean>>? {
        // With no permissions requested, an empty map is returned at once, so nothing is launched.
        when {
            input.size == 0 -> {
                MapUtils.logEmpty()
                return SynchronousResult(emptyMap())
            }
        }
        // If any permission is not yet granted, returning null makes the caller launch the intent
        // and wait for parseResult.
        for (permission in input) {
            when (ContextCompat.checkSelfPermission(context, permission)) {
                PackageManager.PERMISSION_GRANTED -> {}
                else -> return null
            }
        }

        // Reaching this point means every permission was granted, so each name maps to true.
        val output = CollectionUtils.mapCapacity(input.size).coerceAtLeast(16)
        val map = LinkedHashMap<String, Boolean>(output)
        for (permission in input) {
            map[permission] = true
        }
        return SynchronousResult(map)
    }
    
    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or failed result yields an empty map rather than a map of denials.
        if (resultCode != Activity.RESULT_OK) {
            MapUtils.logEmpty()
            return emptyMap()
        }
        if (intent == null) {
            MapUtils.logEmpty()
            return emptyMap()
        }

        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")

        return when {
            grantResults != null &&
                    permissions != null -> {
                // Each grant code becomes true only for PERMISSION_GRANTED. For example, names
                // ["a", "b"] with codes [GRANTED, DENIED] give {a=true, b=false}.
                val elements = mutableListOf<Boolean>()
                for (element in grantResults) {
                    elements += element == PackageManager.PERMISSION_GRANTED
                }

                // zip pairs names and flags by position and stops at the shorter array, so
                // unmatched names are dropped.
                MapUtils.toMap(permissions.toMutableList().zip(elements))
            }
            else -> {
                MapUtils.logEmpty()
                emptyMap()
            }
        }
    }
}
