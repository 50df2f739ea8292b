/*
 * Exposes the loader's delay as a one-argument function that takes the continuation directly.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to LiveMapLoader.delay, which waits for ten seconds.
 */
class DelayReference(loader: LiveMapLoader) : FunctionReferenceImpl(1, loader, LiveMapLoader::class.java, "delay", "delay(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function1<Continuation<Unit>, Any?> {
    override fun invoke(continuation: Continuation<Unit>): Any? {
        val result = NavigationHelper.delay(10000L, continuation)
        // A finished delay yields Unit, while the suspension marker is passed back unchanged so
        // the caller suspends until resumed.
        return if (result !== COROUTINE_SUSPENDED) Unit else result
    }
}
