/*
 * Holds the suspended state of RssDataUpdater's single-channel refresh. The fields keep the values
 * the refresh needs across its suspension points. invokeSuspend feeds each result back by calling
 * refreshChannel again with this object.
 */
package talnolor;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.data.rss.RssRepository", f = "RssRepository.kt", l = {198, 327, 200}, m = "refreshSingleRssChannel")
public final class RefreshSingleRssChannelContinuation extends ContinuationImpl {
    public Object channelId;
    public Object refreshFlag;
    public final RssDataUpdater repositoryRef;
    public RssDataUpdater repository;
    public RssChannelWithItems rssSource;
    public Mutex channel;
    public Object result;
    public int continuationLabel;

    public RefreshSingleRssChannelContinuation(RssDataUpdater rssDataUpdater, Continuation<? super RefreshSingleRssChannelContinuation> continuation) {
        super((Continuation) continuation);
        this.repositoryRef = rssDataUpdater;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks the call as a resumption rather than a fresh call, so the null
        // arguments are not the real inputs; those live in the fields.
        this.continuationLabel |= Integer.MIN_VALUE;
        return this.repositoryRef.refreshChannel(null, null, this);
    }
}
