package talnolor;

import de.talnolor.utils.merger.ConflictResolutionStrategy;
import de.talnolor.utils.merger.Merger;

import java.util.List;
import talnolor.ErrorCode;

/**
 * Passes fetch results on to the read callback as error info.
 */
public final class CloudMergeCallback implements FetchListener<String> {

    public final CloudMerger.ReadCallback ownerCallback;
    public final CloudMerger owner;
    public final Object list;
    public ErrorCode emptyResult;
    public final ConflictResolutionStrategy strategy;
    public final Merger merger;

    public CloudMergeCallback(CloudMerger owner, CloudMerger.ReadCallback readCallback, Merger merger, List list, ConflictResolutionStrategy strategy) {
        this.owner = owner;
        ownerCallback = readCallback;
        this.merger = merger;
        this.list = list;
        this.strategy = strategy;
        emptyResult = new ErrorCode(ErrorCode.Kind.NONE, null, null);
    }

    @Override
    public final void onFetchResult(int result) {
        if (ownerCallback != null) {
            // Result 0 reports emptyResult (NONE unless the read's parse or merge failed). Any
            // other code becomes CLOUD_READ_ERROR with the number as text, e.g. 404 gives "404".
            // With no callback the result is dropped.
            ownerCallback.onError(result == 0 ? emptyResult : new ErrorCode(ErrorCode.Kind.CLOUD_READ_ERROR, String.valueOf(result), null));
        }
    }
}
