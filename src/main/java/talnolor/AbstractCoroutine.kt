/*
 * Acts as a coroutine's Job and also as the continuation that receives the result of the body it
 * starts. Construction links the job to the parent context's Job. dispatchState then creates the
 * body with this object as its completion and starts it. When the body returns or throws,
 * resumeWith moves the job towards completion. Once the job and its children are done, JobSupport
 * calls onCompletionInternal, which passes the outcome to onCompleted or onCancelled. Subclasses
 * can also react through afterResume, which runs right after resumeWith completes the job.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Job
import kotlinx.coroutines.CompletionHandlerException

public abstract class AbstractCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : JobSupport(active), Continuation<T>, CoroutineScope {

    /**
     * Links this job to the parent's Job, so cancellation passes between them; a null Job in the
     * context means the coroutine has no parent.
     */
    init {
        initParentJob(parentContext[Job])
    }

    /**
     * The context of this coroutine: the parent context plus this job.
     */
    public final override val context: CoroutineContext = parentContext + this

    /**
     * [CoroutineScope] implementation for [AbstractCoroutine].
     */
    public final override val coroutineContext: CoroutineContext get() = context

    override val isActive: Boolean get() = super.isActive

    /**
     * The body's outcome becomes a job state, normal or CompletedExceptionally, and
     * makeCompletingOnce applies it.
     */
    public final override fun resumeWith(result: Result<T>) {
        val state = makeCompletingOnce(result.toState())
        // Children are still running, so the job finishes later, when they do; afterResume is not
        // called from here in that case.
        if (state === COMPLETING_WAITING_CHILDREN) return
        afterResume(state)
    }

    /**
     * Called with the completion state after [resumeWith] completed this coroutine.
     */
    public open fun afterResume(state: Any?) { afterCompletion(state) }

    override fun nameString(): String {
        return super.nameString()
    }

    /**
     * Called when this coroutine completed normally with [value].
     */
    public open fun onCompleted(value: T) { }

    /**
     * Called when this coroutine completed with the exception [cause].
     */
    public open fun onCancelled(cause: Throwable, handled: Boolean) { }

    /**
     * The cast to T is unchecked: any state that is not CompletedExceptionally is taken as the
     * body's value.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedExceptionally)
            onCancelled(state.cause, state.handled) else
            onCompleted(state as T)
    }

    /**
     * Exceptions thrown by completion handlers go to the coroutine exception handling for this
     * coroutine's context.
     */
    final override fun handleOnCompletionException(exception: CompletionHandlerException) {
        handleCoroutineException(context, exception)
    }

    /**
     * Starts [block] with [receiver] and this coroutine as completion, the way [state] selects:
     * 1 dispatched and cancellable, 2 not at all, 3 dispatched, 4 directly in the current thread.
     */
    public fun <R> dispatchState(
        state: Int,
        receiver: R,
        block: suspend R.() -> T
    ) {
        when (state) {
            0 -> throw NullPointerException()
            1 -> try {
                // The new body is wrapped by the context's interceptor and resumed through the
                // cancellable path, with Unit as its start value.
                block.createCoroutineUnintercepted(receiver, this).intercepted()
                    .resumeCancellableWith(Result.success(Unit), null)
            } catch (ex: Throwable) {
                // A failure to start completes this coroutine with the exception, which is then
                // rethrown to the caller.
                resumeWith(Result.failure(ex))
                throw ex
            }
            // Nothing is started; the body stays unrun.
            2 -> Unit
            3 -> block.createCoroutineUnintercepted(receiver, this).intercepted().resume(Unit)
            4 -> {
                val result = try {
                    withCoroutineContext(context, null) {
                        // Runs the body now in the calling thread, inside this coroutine's
                        // context; it returns either its value or COROUTINE_SUSPENDED.
                        block.startCoroutineUninterceptedOrReturn(receiver, this)
                    }
                } catch (ex: Throwable) {
                    // A throw from the direct start completes the coroutine with failure instead
                    // of reaching the caller.
                    resumeWith(Result.failure(ex))
                    return
                }
                // COROUTINE_SUSPENDED means the body will call resumeWith itself later; any other
                // value is the finished result.
                if (result !== COROUTINE_SUSPENDED) {
                    @Suppress("UNCHECKED_CAST")
                    resumeWith(Result.success(result as T))
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Uses the runtime class's simple name, so a subclass named StandaloneCoroutine gives
     * "StandaloneCoroutine was cancelled".
     */
    final override fun cancellationExceptionMessage(): String = "${this::class.java.simpleName} was cancelled"
}
