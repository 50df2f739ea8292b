/*
 * Waits for the given job to finish, if there is one, then runs the update loop in the same scope.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class StartUpdatesContinuation(
   private val job: Job?,
   private val viewModel: BookingDetailsViewModel
) : suspend (CoroutineScope) -> Unit {
   override suspend fun invoke(scope: CoroutineScope) {
      // A null job means the loop starts at once.
      job?.let {
         it.join()
      }
      UpdateLoopCoroutine(viewModel).invoke(scope)
   }
}
