/*
 * Reads one data safe value from the cloud and hands it to a merge callback. run builds a
 * data-read request from the user token, data safe key and client settings, then executes it while
 * holding the shared cloud client's lock. The reply becomes a status and value; missing input, no
 * reply or any exception gives status 100 and no value. For status 0, the value is parsed, merged
 * with the list from the stored profile key if a merger exists, stored as the new profile key and
 * passed to the read callback. onFetchResult then receives the status.
 */
package talnolor;

import android.text.TextUtils;

import de.talnolor.cloud.model.BaseRequestData;
import de.talnolor.cloud.model.CloudRequest;
import de.talnolor.cloud.model.CloudResult;
import de.talnolor.cloud.model.DataReadRequestData;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.EncryptionUtils;
import de.talnolor.utils.merger.Merger;

import java.util.ArrayList;

/**
 * TaskHelper für CloudRequest DataRead
 */
public final class CloudDataSafeLookupTask implements Runnable {

    public final String userToken;
    public final String dataSafeKey;
    /**
     * run casts this to CloudMergeCallback, and the constructor only accepts that type.
     */
    public final LookupCallback callback;

    /**
     *
     * @param userToken Token des Nutzers
     * @param dataSafeKey Key des Datensafes
     * @param callback Callback für das Ergebnis
     */
    public CloudDataSafeLookupTask(String userToken, String dataSafeKey, CloudMergeCallback callback) {
        this.userToken = userToken;
        this.dataSafeKey = dataSafeKey;
        this.callback = callback;
    }

    @Override
    public final void run() {
        CloudClient client = CloudSession.cloudClient;
        String userToken = this.userToken;
        String dataSafeKey = this.dataSafeKey;
        LookupResult lookupResult;
        lookup:
        {
            // The client stays locked for the whole request, so lookups on the same client run one
            // at a time.
            synchronized (client) {
                // A null or empty token or key skips the request and gives status 100.
                if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(dataSafeKey)) {
                    try {
                        // Prüfsumme aus Client-Schlüssel, Token und Datensafe-Key
                        String authKey = !TextUtils.isEmpty(dataSafeKey)
                                ? EncryptionUtils.md5(client.authSecret + "#" + userToken + "#" + dataSafeKey) : null;
                        BaseRequestData.Builder builder = (DataReadRequestData.Builder) ((DataReadRequestData.Builder) new DataReadRequestData.Builder()
                                .setUserToken(userToken).setDataSafeKey(dataSafeKey).setAuthKey(authKey)
                                .setSwVersion(AppUtils.getAppVersionName(true)).setdId(client.deviceId)
                                .setInterVersion(client.interfaceVersion)
                                .setSwName(client.softwareName)).setPlatform(CloudClient.PLATFORM);
                        CloudResult response = client.execute(new CloudRequest((DataReadRequestData) builder.create()));
                        // A null reply falls through to status 100, as does any exception from
                        // building or executing the request.
                        if (response != null) {
                            // An empty value becomes null, while the server status is kept.
                            if (TextUtils.isEmpty(response.getDataSafeLookUpResp().getDataSafeValue())) {
                                lookupResult = new LookupResult<>(response.getDataSafeLookUpResp().getStatus(), null);
                            } else {
                                lookupResult = new LookupResult<>(response.getDataSafeLookUpResp().getStatus(),
                                        response.getDataSafeLookUpResp().getDataSafeValue());
                            }
                            // Leaves the labelled block, so the status-100 assignment below is
                            // skipped.
                            break lookup;
                        }
                    } catch (Exception ignored) {
                    }
                    lookupResult = new LookupResult<>(100, null);
                } else {
                    lookupResult = new LookupResult<>(100, null);
                }
            }
        }
        LookupCallback callback = this.callback;
        if (callback != null) {
            // Only status 0 is parsed and merged; any other status goes straight to onFetchResult.
            if (lookupResult.status == 0) {
                String value = (String) lookupResult.value;
                CloudMergeCallback mergeCallback = (CloudMergeCallback) callback;
                try {
                    Object data = mergeCallback.owner.parseList(value);
                    CloudMerger parser = mergeCallback.owner;
                    // The previous list is parsed from the profile key held before this run
                    // replaces it.
                    ArrayList previous = parser.parseList(parser.profileKey);
                    Merger merger = mergeCallback.merger;
                    if (merger != null) {
                        // Without a merger, the freshly parsed data is passed on unmerged.
                        data = merger.merge(mergeCallback.list, data, previous, true, mergeCallback.strategy);
                    }
                    // The new value becomes the profile key only after parsing and merging
                    // succeed, so a failure keeps the previous key.
                    mergeCallback.owner.profileKey = value;
                    CloudMerger.ReadCallback listener = mergeCallback.ownerCallback;
                    if (listener != null) {
                        listener.onResult(data);
                    }
                } catch (Exception e) {
                    // A parse or merge failure is recorded on the callback; onFetchResult is still
                    // called with the server status.
                    mergeCallback.emptyResult = new ErrorCode(ErrorCode.Kind.CLOUD_PARSE_ERROR, e.getMessage(), null);
                }
            }
            LookupCallback resultCallback = this.callback;
            int status = lookupResult.status;
            ((CloudMergeCallback) resultCallback).onFetchResult(status);
        }
    }

}
