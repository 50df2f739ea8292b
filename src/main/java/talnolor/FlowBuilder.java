/*
 * A Flow that keeps the given suspend block, which takes a SuspendAction receiver and a
 * continuation; the constructor only narrows its generic type with an unchecked cast.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class FlowBuilder<T> extends BaseFlow<T> {
    public final Function2<SuspendAction<? super T>, Continuation<? super Unit>, Object> block;

    public FlowBuilder(Function2<? super SuspendAction<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2) {
        this.block = (Function2<SuspendAction<? super T>, Continuation<? super Unit>, Object>) (Function2) function2;
    }
}
