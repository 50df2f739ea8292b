package talnolor;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import de.talnolor.maps.pojo.OfflineSupport;

/**
 * Knows the offline tile packages of the map modes, by mode id, and where they are stored.
 */
public final class OfflineTileManager {

    private static final OfflineTileManager INSTANCE = new OfflineTileManager();

    public static OfflineTileManager getInstance() {
        return INSTANCE;
    }

    /** The offline settings of the map modes that support offline tiles, by mode id. */
    public final HashMap<String, OfflineSupport> offlineSupports = new HashMap<>();

    private OfflineTileManager() {
    }

    /** Deletes the stored offline tiles of the map mode, if there are any. */
    public synchronized void clearOffline(Context context, String modeId) {
        OfflineSupport support = offlineSupports.get(modeId);
        if (support != null && !TextUtils.isEmpty(support.getBasePackage())) {
            OfflineDownloader.deleteRecursively(new File(context.getExternalFilesDir("tiles"), support.getBasePackage()));
        }
    }
}
