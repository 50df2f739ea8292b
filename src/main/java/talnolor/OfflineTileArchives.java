package talnolor;

import de.talnolor.utils.ProgressCallback;

/**
 * The offline tile archives (network maps) downloaded by {@link OfflineTileArchiveUpdater}.
 */
public final class OfflineTileArchives {

    private OfflineTileArchives() {
    }

    /**
     * Told how the download of an archive goes: its progress, and then its completion or error.
     */
    public interface UpdateCallback extends ProgressCallback {
        void onLoadingComplete();

        void onLoadingError(ErrorCode errorCode);
    }
}
