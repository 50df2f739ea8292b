/*
 * Flow that combines two upstream flows. On collection, it passes their latest values through the
 * stored three-argument function to the collector.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.functions.Function3;

public final class MergedFlow implements Flow {
    public final Flow combiner;
    public final Flow otherFlow;
    public final Function3 source2;

    public MergedFlow(CombinedConnectionFlow combinedConnectionFlow, MutableValue mutableValue, ConnectionFlowCollector connectionFlowCollector) {
        this.combiner = combinedConnectionFlow;
        this.otherFlow = mutableValue;
        this.source2 = connectionFlowCollector;
    }

    @Override
    public final Object collect(SuspendAction suspendAction, Continuation continuation) {
        Flow[] flowArr = {this.combiner, this.otherFlow};
        Object s = CollectionUtils2.combineInternal(continuation, NullProvider.INSTANCE, new CombineSuspendLambda(this.source2, null), suspendAction, flowArr);
        // Returns the suspension marker when combining suspended, otherwise Unit to report
        // completion.
        return s == CoroutineState.COROUTINE_SUSPENDED ? s : Unit.INSTANCE;
    }
}
