/*
 * Requests several permissions through the standard contract, but first drops each permission that
 * PermissionUtils reports as not required; result parsing is passed straight to the delegate.
 */
package talnolor

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as RequestMultiplePermissionsContract
import android.content.Context
import android.content.Intent

import de.talnolor.utils.PermissionUtils
import androidx.activity.result.contract.ActivityResultContract

class RequestMultiplePermissionsContract2 : ActivityResultContract<Any, Map<String, Boolean>>() {
    val delegate = RequestMultiplePermissionsContract()

    override fun createIntent(context: Context, input: Any): Intent {
        // The input must be a String array; any other type fails the cast.
        return delegate.createIntent(context, (input as Array<String>).filter { PermissionUtils.requiresPermission(context, it) }.toTypedArray())
    }

    override fun getSynchronousResult(context: Context, input: Any): ActivityResultContract.SynchronousResult<Map<String, Boolean>>? {
        // The same filtering applies here, so the delegate decides on the filtered list.
        return delegate.getSynchronousResult(context, (input as Array<String>).filter { PermissionUtils.requiresPermission(context, it) }.toTypedArray())
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        return delegate.parseResult(resultCode, intent)
    }
}
