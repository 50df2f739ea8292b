/*
 * Continuation object that keeps the locals of the suspending MapData.Companion.from across its
 * suspension points, of which the debug metadata lists three. The fields hold that function's
 * saved progress: the iterator over locations, the counters and the collected results. When the
 * coroutine resumes, invokeSuspend stores the incoming result, sets the sign bit of stateBits and
 * calls from again with null and false arguments, passing itself, so the real inputs and position
 * come from these fields rather than from the arguments.
 */
package de.talnolor.maps.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import android.content.Context;

import de.talnolor.maps.LocationParamsType;

import talnolor.Connection;
import talnolor.ConnectionSection;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import talnolor.ResultHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// suspended state of MapData.Companion.from
@DebugMetadata(c = "de.talnolor.maps.data.MapData$Companion", f = "MapData.kt", l = {141, 163, 189}, m = "from")
public final class MapDataFromState extends ContinuationImpl {
    public Object invokeResult;
    public int stateBits;
    public Connection mapDataCollector;
    public Object savedParams;
    public boolean includeDeactivated;
    public List locationList;
    public LocationParamsType locationParamsType;
    public final MapData.Companion companion;
    public Iterator locationIterator;
    public Context context;
    public boolean hasMore;
    public Collection collection;
    public ConnectionSection offset;
    public Object total;
    public Object savedValue;
    public int index;
    public int count;
    public int size;
    public int position;
    public boolean includeFavorites;
    public ResultHolder resultHolder;

    // The caller's continuation goes to ContinuationImpl, so that the final result of from can be
    // passed back up to it.
    public MapDataFromState(final MapData.Companion companion, final Continuation<? super MapDataFromState> continuation) {
        super((Continuation)continuation);
        this.companion = companion;
    }

    @Override
    public final Object invokeSuspend(Object invokeResult) {
        this.invokeResult = invokeResult;
        // Sets only the top bit, which leaves the lower bits of stateBits unchanged when from is
        // entered again.
        this.stateBits |= Integer.MIN_VALUE;
        return companion.from(null, null, false, false, this);
    }
}
