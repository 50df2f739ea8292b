/*
 * Combines four list values into one list, as a suspend lambda that takes four inputs and a
 * continuation. Each invoke call builds a fresh instance, stores the four arguments as lists and
 * runs invokeSuspend at once. invokeSuspend joins the lists in argument order and never suspends.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.CollectionsKt;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function5;

@DebugMetadata(c = "de.talnolor.data.push.PushDao$getAbosWithNonEmptyEvents$1", f = "PushDao.kt", l = {}, m = "invokeSuspend")
public final class AbosWithEventsTransform extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    public List firstList;
    public List secondList;
    public List thirdList;
    public List fourthList;

    public AbosWithEventsTransform(Continuation<? super AbosWithEventsTransform> continuation) {
        // The arity 5 counts the four list arguments plus the continuation passed last to invoke.
        super(5, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth, Object completion) {
        AbosWithEventsTransform transform = new AbosWithEventsTransform((Continuation) completion);
        transform.firstList = (List) first;
        transform.secondList = (List) second;
        transform.thirdList = (List) third;
        transform.fourthList = (List) fourth;
        return transform.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before any list is read.
        kotlin.ResultKt.throwOnFailure(result);
        // The nested plus calls keep the order first, second, third, fourth and return a new list.
        // For example, [a], [], [b, c] and [d] give [a, b, c, d].
        return CollectionsKt.plus(this.firstList, CollectionsKt.plus(this.secondList, CollectionsKt.plus(this.thirdList, this.fourthList)));
    }
}
