/*
 * Declares collectTo, which takes a ValueCollector and a two-argument block that receives a Q and
 * a Continuation.
 */
package talnolor;

import kotlin.coroutines.Continuation;

public interface ScopedProducer<Q> {
    <R> void collectTo(ValueCollector<? super R> collector, BinaryFunction<? super Q, ? super Continuation<? super R>, ? extends Object> block);
}
