/*
 * Ignoring the throwable, runs owner.onCompleted on the main thread, inline when already there.
 */
package talnolor


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
class ExceptionHandler(private val owner: CompletionTarget) : Function1<Throwable?, Unit> {

    override fun invoke(ex: Throwable?) {
        GlobalScope.launch(Dispatchers.Main.immediate) {
            owner.onCompleted()
        }
    }
}
