/*
 * Keeps the state of LiveMapDataProvider.handleMapData between its suspension points so the method
 * can resume where it left off. The fields hold the values that must survive a suspension, and
 * invokeSuspend re-enters handleMapData with this object.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/* compiled from: LiveMapDataProvider.kt */
@DebugMetadata(c = "de.talnolor.maps.manager.LiveMapDataProvider", f = "LiveMapDataProvider.kt", l = {62, 70}, m = "handleMapData")
public final class HandleMapDataContinuation extends ContinuationImpl {
    // Passed back as the first argument on every resumption.
    public final LiveMapDataProvider<Object, Object> providerArg;
    public LiveMapDataProvider provider;
    public Context context;
    public Object result;
    public Function1 onData;
    public Function1 onError;
    public Object result1;
    public LinkedHashMap dataMap;
    public Iterator iterator;
    public LinkedHashMap resultMap;
    // Holds the resume label; its sign bit is also used as a flag.
    public int state;

    public HandleMapDataContinuation(LiveMapDataProvider<Object, Object> liveMapDataProvider, Continuation<? super HandleMapDataContinuation> continuation) {
        super((Continuation) continuation);
        this.providerArg = liveMapDataProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the value delivered on resumption for handleMapData to read.
        this.result = obj;
        // Setting the sign bit tells handleMapData that this object is a resumption, so it carries
        // on from the saved label instead of starting over.
        this.state |= Integer.MIN_VALUE;
        // The remaining arguments are null because the values are taken from the fields saved
        // here.
        return LiveMapDataProvider.handleMapData(this.providerArg, null, null, null, null, this);
    }
}
