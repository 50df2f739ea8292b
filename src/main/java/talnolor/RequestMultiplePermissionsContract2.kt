package talnolor

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as RequestMultiplePermissionsContract
import android.content.Intent

import androidx.activity.ComponentActivity

import de.talnolor.utils.PermissionUtils
import androidx.activity.result.contract.ActivityResultContract

class RequestMultiplePermissionsContract2 : ActivityResultContract<Any, Any>() {
    val delegate = RequestMultiplePermissionsContract()

    override fun createIntent(context: ComponentActivity, input: Any): Intent {
        // Drops permissions that PermissionUtils reports as not needing a request. Input must be
        // an Array<String>, or the cast throws.
        return delegate.createIntent(context, (input as Array<String>).filter { PermissionUtils.requiresPermission(context, it) }.toTypedArray())
    }

    override fun getSynchronousResult(context: ComponentActivity, input: Any): ActivityResultContract.SynchronousResult<Any>? {
        // Same filtering as createIntent, so both calls see the same permission list.
        return delegate.getSynchronousResult(context, (input as Array<String>).filter { PermissionUtils.requiresPermission(context, it) }.toTypedArray())
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any {
        return delegate.parseResult(resultCode, intent)
    }
}
