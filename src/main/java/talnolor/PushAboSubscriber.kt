/*
 * Performs push subscriptions on a coroutine scope and reports start, success or error through a
 * callback on the main dispatcher. Each request goes through the shared ControlledRunner's
 * cancelPreviousThenRun. The repository work runs on the IO dispatcher.
 */
package talnolor

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.spf.R
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.concurrency.ControlledRunner

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushAboSubscriber(val context: Context, val scope: CoroutineScope) {
  /**
   * Binds the work to the owner's lifecycleScope, so the coroutine is cancelled with that scope.
   */
  constructor(context: Context, lifecycleOwner: LifecycleOwner) : this(context, lifecycleOwner.lifecycleScope)

  val runner = ControlledRunner<Unit>()

  fun subscribeAbo(abo: PushAbo, callback: SubscribeCallback) {
    scope.launch(Dispatchers.Main) {
      runner.cancelPreviousThenRun {
        callback.onStart()
        try {
          // A connection subscription that already has an id is marked as not being a navigation
          // subscription.
          if (!abo.id.isNullOrEmpty() && abo is ConnectionPushAbo) {
            abo.isNavigationAbo = false
          }
          val subscribe = PushSubscribeCoroutine(this@PushAboSubscriber, abo)
          withContext(Dispatchers.IO, runOnPushRepository(subscribe))
          callback.onSuccess()
        } catch (e: Exception) {
          // Cancellation is rethrown so it ends the coroutine instead of reaching onError.
          if (e is CancellationException) throw e
          // An app exception supplies its own message, and a service exception is formatted. Any
          // other exception gets a generic string.
          val errorMessage = when (e) {
            is TalnolorException -> e.errorMessage
            else -> if (e is ServiceException) {
              ErrorMessageFormatter.formatErrorForOutput(context, e)
            }
            else {
              context.getString(R.string.haf_error_push_unknown)
            }
          }
          callback.onError(errorMessage)
        }
      }
    }
  }

}
