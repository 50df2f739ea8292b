/*
 * Caches map geometries by string key in a concurrent map. It also holds a shared flow with no
 * replay and no extra buffer, whose emitters suspend until collectors take each value. channel and
 * sharedChannel refer to the same flow.
 */
package talnolor;

import de.talnolor.data.MapGeometry;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowImpl;

public final class GeometryCache {
    public final SharedFlowImpl channel;
    public final ConcurrentHashMap<String, List<MapGeometry>> geometryCache = new ConcurrentHashMap<>();
    public final SharedFlowImpl sharedChannel;

    public GeometryCache() {
        BufferOverflow bufferOverflow = BufferOverflow.SUSPEND;
        this.channel = new SharedFlowImpl<>(0, 0, bufferOverflow);
        this.sharedChannel = this.channel;
    }
}
