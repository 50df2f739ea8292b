/*
 * Builds an emitter from runner.a and the calling scope's coroutine context, hands it to runner.b,
 * then calls runner.e.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.BlockRunner

class BlockRunnerMaybeRun(@JvmField val runner: BlockRunner<Any?>) {
  suspend operator fun invoke(scope: CoroutineScope) {
    val liveDataEmitter = LiveDataEmitter(runner.a, scope.coroutineContext)
    val runner = this.runner
    runner.b.invoke(liveDataEmitter)
    runner.e();
  }
}
