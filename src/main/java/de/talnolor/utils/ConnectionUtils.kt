/*
 * Loads the sections of a connection through a sections loader on a background dispatcher within
 * the lifecycle owner's scope, and yields a deferred boolean telling whether loading completed.
 */
package de.talnolor.utils

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.callbacks.LoadDataCallback
import talnolor.Connection
import talnolor.ErrorCode
import talnolor.SectionsLoader
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Because the coroutine runs in the owner's lifecycle scope, it is cancelled when that scope ends,
 * and awaiting it then throws instead of returning false.
 */
fun Connection.enrichAsync(context: Context, lifecycleOwner: LifecycleOwner): Deferred<Boolean> =
    lifecycleOwner.lifecycleScope.async(Dispatchers.Default) {
        // Suspends until the sections loader reports completion (true) or an error (false)
        return@async suspendCoroutine { cont ->
            SectionsLoader(context,
                HafaslibUtils.sections(this@enrichAsync).toList(),
                object : LoadDataCallback {
                    override fun onLoadingComplete() {
                        // The continuation may be resumed only once, so the loader must report
                        // either completion or an error, not both.
                        cont.resume(true)
                    }

                    override fun onLoadingError(code: ErrorCode) {
                        // Every error code maps to false; the code itself is not passed on.
                        cont.resume(false)
                    }

                }).run()
        }
    }
