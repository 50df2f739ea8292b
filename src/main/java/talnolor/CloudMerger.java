/*
 * Base for values kept in cloud storage under a fixed key. Subclasses turn a stored string into a
 * list and a value into a string. readFromCloud starts an asynchronous read whose result a
 * CloudMergeHandler combines with the caller's list, merger and conflict strategy. Errors reach
 * the caller only through the ReadCallback.
 */
package talnolor;

import android.text.TextUtils;

import de.talnolor.utils.merger.ConflictResolutionStrategy;
import de.talnolor.utils.merger.Merger;

import java.util.ArrayList;
import java.util.List;
import talnolor.ErrorCode;

public abstract class CloudMerger<T> {
    public String profileKey;
    public final Merger<T> merger;
    public final String storageKey;

    public interface ReadCallback<T> {
        void onError(ErrorCode errorInfo);

        void onResult(T t);
    }

    public CloudMerger(MobilityProfileCloud.ProfileMerger merger) {
        this.merger = (Merger<T>) merger;
        this.storageKey = "hfsMobilityProfiles";
    }

    public abstract ArrayList parseList(String str);

    public abstract String serialize(T t);

    public final void readFromCloud(List list, ReadCallback readCallback, Merger merger2, ConflictResolutionStrategy conflictResolutionStrategy) {
        // When nobody is logged in, the method returns without calling readCallback at all.
        if (CloudSession.isLoggedIn()) {
            try {
                String str = this.storageKey;
                CloudMergeHandler handler = new CloudMergeHandler(this, readCallback, merger2, list, conflictResolutionStrategy);
                // An uninitialised session is reported through readCallback.onError as a cloud
                // read error instead of escaping to the caller.
                if (!CloudSession.initialized) {
                    throw new CloudUnavailableException();
                }
                String token;
                if (CloudSession.isLoggedIn()) {
                    token = CloudSession.cloudStorage.getString("cloud.userToken");
                } else {
                    token = null;
                }
                // With a null or empty token, no thread starts and the callback is never invoked.
                if (!TextUtils.isEmpty(token)) {
                    new Thread(new CloudReadTask(token, str, handler)).start();
                }
            } catch (CloudUnavailableException exception) {
                readCallback.onError(new ErrorCode(ErrorCode.Kind.CLOUD_READ_ERROR, exception.getMessage(), null));
            }
        }
    }
}
