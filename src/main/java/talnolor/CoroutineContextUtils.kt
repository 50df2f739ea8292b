/*
 * Merges coroutine contexts for child coroutines and records thread-local state on suspended
 * frames. mergeContexts copies or merges CopyableElement entries per key, and
 * withDefaultInterceptor calls it with copying on, then ensures a dispatcher is present.
 * attachSuspendedFrame stores the context and a value in the nearest caller
 * ThreadLocalContinuation.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.internal.ThreadLocalElement

object CoroutineContextUtils {

    fun withDefaultInterceptor(scope: CoroutineScope, context: CoroutineContext): CoroutineContext {
        val merged = mergeContexts(scope.coroutineContext, context, copyThreadLocals = true)
        // Dispatchers.Default is added only when the merge left no interceptor, so a dispatcher
        // from either side is kept, with context's winning over the scope's.
        return if (merged !== Dispatchers.Default && merged[ContinuationInterceptor] == null)
            merged + Dispatchers.Default
        else
            merged
    }

    fun attachSuspendedFrame(
        cont: Continuation<*>,
        context: CoroutineContext,
        value: Any?
    ): ThreadLocalContinuation<*>? {
        if (cont !is CoroutineStackFrame || context[ThreadLocalElementStoreKey] == null)
            return null

        // walk up the caller frames until the root, stopping at the first thread-local continuation
        var tlc: ThreadLocalContinuation<*>? = null
        var currentFrame: CoroutineStackFrame = cont
        // cont itself is not checked; the search begins at its caller and yields null on reaching
        // a ContinuationRoot or a frame with no caller.
        while (currentFrame !is ContinuationRoot) {
            currentFrame = currentFrame.callerFrame ?: break
            if (currentFrame is ThreadLocalContinuation<*>) {
                tlc = currentFrame
                break
            }
        }
        if (tlc != null) {
            tlc.threadContext.set(ThreadLocalElement(context, value))
        }
        return tlc
    }

    fun mergeContexts(left: CoroutineContext, right: CoroutineContext, copyThreadLocals: Boolean): CoroutineContext {
        fun CoroutineContext.hasCopyable() = fold(false) { any, element -> any || element is CopyableElement }
        val leftHasCopyable = left.hasCopyable()
        val rightHasCopyable = right.hasCopyable()
        // With no copyable element on either side, plain + is used, where right's elements replace
        // left's under equal keys.
        if (!leftHasCopyable && !rightHasCopyable)
            return left + right

        var mergedRight = right
        val leftRemaining = left.fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
            if (element !is CopyableElement)
                return@fold acc + element

            if (mergedRight[element.key] == null) {
                return@fold acc + if (copyThreadLocals)
                    element.copyForChild()
                else element
            }

            // A key found on both sides is dropped from right so it isn't added twice; left's
            // element is merged with right's by mergeForChild.
            mergedRight = mergedRight.minusKey(element.key)
            acc + element.mergeForChild(right[element.key]!!)
        }

        // Right's remaining copyable elements are copied for the child regardless of
        // copyThreadLocals.
        return leftRemaining + if (rightHasCopyable) mergedRight.fold<CoroutineContext>(EmptyCoroutineContext) { acc, element ->
            acc + if (element is CopyableElement)
                element.copyForChild()
            else element
        } else mergedRight
    }
}
