package de.talnolor.utils

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import talnolor.CallbackAdapter

/**
 * Wraps an [ActivityResultLauncher] for the given contract in a camera permission request.
 *
 * @param activity
 * @param contractA
 * @param callback
 */
fun <A> wrapInCameraPermission(activity: ActivityResultCaller, contractA: ActivityResultContract<*, A>, callback: (A, Boolean) -> Unit) =
    activity.registerForActivityResult(contractA) { callback(it, false) }
        .let {
            // The permission launcher is returned; the wrapped contract launcher is reached
            // through the adapter, and a direct result passes false to the callback.
            activity.registerForActivityResult(RequestMultiplePermissions(), CallbackAdapter(it, callback))
        }
