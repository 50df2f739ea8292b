/*
 * Runs on its own thread to place the offline-map tile archive in external storage. It copies the
 * archive from the bundled tiles assets if present, or else downloads it from the configured URL.
 * The data goes to a ".part" file, which is renamed into place and then checked by reading every
 * zip entry. If a thumbnail name is set, a tile image is then extracted next to the archive.
 * Results go to the callback as onLoadingComplete or onLoadingError with an ErrorCode kind, and
 * ArchiveSettings supplies the name, URL and progress interval.
 */
package talnolor;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

/**
 * Update or download the tile archive for offline maps
 */
public final class OfflineTileArchiveUpdater extends Thread {

    public final Context context;
    public final ArchiveSettings settings;
    /**
     * Set to the download's input stream once the connection is open; streams from bundled assets
     * are not stored here.
     */
    public InputStream currentStream;
    /**
     * Read when a copy fails, so that CANCELLED is reported instead of a network or storage error;
     * volatile so that a value set from another thread is seen by this one.
     */
    public volatile boolean cancelled;

    public final OfflineTileArchives.UpdateCallback callback;

    public OfflineTileArchiveUpdater(Context context, OfflineTileArchives.UpdateCallback callback, ArchiveSettings settings) {
        super("OfflineTileArchiveUpdater");
        this.context = context;
        this.callback = callback;
        this.settings = settings;
    }

    /**
     * Tests for a bundled archive by trying to open it; any failure to open counts as absent, and
     * the stream is closed in both cases.
     */
    public final boolean existsInAssets(String archiveName) {
        AssetManager assets = context.getAssets();
        InputStream in = null;
        try {
            in = assets.open("tiles" + File.separator + archiveName);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.closeStream(in);
        }
    }

    /**
     * A MalformedURLException is rethrown unchecked, so in run it escapes the IOException handler
     * and is reported as UNKNOWN rather than DEVICE_OFFLINE.
     */
    public final URLConnection openConnection(String path) throws IOException {
        try {
            return TicketingUrlUtils.openConnection(context, path);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    public final String getArchivePath() {
        return new File(context.getExternalFilesDir("tiles"), settings.getArchiveName()).getAbsolutePath();
    }

    /**
     * True only if the file exists, opens as a zip, has at least one entry and every entry reads
     * to its end. For example, an empty zip leaves i at 0 and returns false, and a truncated
     * download throws while reading and returns false.
     */
    public static boolean isValidZip(File f) {
        if (!f.exists()) {
            return false;
        }
        ZipFile zipfile = null;
        InputStream is = null;
        byte[] buffer = new byte[8192];
        int i = 0;
        try {
            zipfile = new ZipFile(f);
            Enumeration<? extends ZipEntry> e = zipfile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                is = zipfile.getInputStream(entry);
                // Reading each entry fully forces decompression, so corrupt data fails here
                // instead of when tiles are used later.
                while (is.read(buffer) >= 0) {
                }
                StreamUtils.closeStream(is);
                i++;
            }
        } catch (Exception ioe) {
            StreamUtils.closeStream(is);
            return false;
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return i != 0;
    }

    @Override
    public final void run() {
        if (!settings.isAvailable()) {
            if (callback != null) {
                callback.onLoadingError(new ErrorCode(ErrorCode.Kind.UNKNOWN, null, null));
            }
            return;
        }

        InputStream in = null;
        FileOutputStream out = null;
        try {
            String archiveName = settings.getArchiveName();

            if (existsInAssets(archiveName)) {
                in = context.getAssets().open("tiles" + File.separator + archiveName);
            } else {
                // With OFFLINE_ONLY set or no download URL, an archive that is not bundled cannot
                // be fetched, so REQUEST_UNSUPPORTED is reported.
                if (MainConfig.instance.getBoolean("OFFLINE_ONLY", false) || TextUtils.isEmpty(settings.getDownloadUrl())) {
                    if (callback != null) {
                        callback.onLoadingError(new ErrorCode(ErrorCode.Kind.REQUEST_UNSUPPORTED, null, null));
                    }
                    return;
                }

                URLConnection urlCon = null;
                try {
                    urlCon = openConnection(settings.getDownloadUrl());
                    // A 60-second read timeout makes a stalled download throw instead of blocking
                    // the thread.
                    urlCon.setReadTimeout(60000);

                    if (urlCon instanceof HttpsURLConnection) {
                        int resp = ((HttpsURLConnection) urlCon).getResponseCode();
                        // Codes from 200 to 300 inclusive pass; for example, 404 is reported as
                        // NO_RESPONSE.
                        if (resp < 200 || resp > 300) {
                            if (callback != null) {
                                callback.onLoadingError(new ErrorCode(ErrorCode.Kind.NO_RESPONSE, null, null));
                                return;
                            }
                        }
                    }
                    in = urlCon.getInputStream();
                    currentStream = in;
                } catch (IOException e) {
                    // A failure to connect or to obtain the stream is reported as DEVICE_OFFLINE.
                    if (callback != null) {
                        callback.onLoadingError(new ErrorCode(ErrorCode.Kind.DEVICE_OFFLINE, null, null));
                    }
                    return;
                }
            }

            File archiveDir = new File(getArchivePath()).getParentFile();
            // If the parent folder cannot be created, the error goes to the outer catch and is
            // reported as UNKNOWN.
            if (!archiveDir.exists() && !archiveDir.mkdirs()) {
                throw new RuntimeException("file not found");
            }
            // The copy goes to a ".part" sibling first, so the final archive name appears only
            // after a full copy and a successful rename.
            File tileFile = new File(getArchivePath() + ".part");
            try {
                out = new FileOutputStream(tileFile);
                // Progress is reported to the callback at the settings' progress interval while
                // the data is copied.
                StreamUtils.copyToStream(in, out, callback, settings.getProgressInterval());
                // Both streams are closed before the rename so that the file is complete when it
                // takes its final name.
                StreamUtils.closeStream(in);
                StreamUtils.closeStream(out);

                if (!tileFile.renameTo(new File(getArchivePath()))) {
                    throw new IOException("unable to rename downloaded file");
                }
            } catch (StreamUtils.InputIOException e) {
                // The partial file is deleted so that a later attempt starts from nothing.
                if (tileFile.exists()) {
                    tileFile.delete();
                }
                if (callback != null) {
                    // A read-side copy failure is reported as DEVICE_OFFLINE unless cancelled was
                    // set.
                    callback.onLoadingError(new ErrorCode(cancelled ? ErrorCode.Kind.CANCELLED : ErrorCode.Kind.DEVICE_OFFLINE, null, null));
                }
                return;
            } catch (IOException e) {
                if (tileFile.exists()) {
                    tileFile.delete();
                }
                if (callback != null) {
                    // Write or rename failures are reported as INTERNAL_STORAGE_ERROR unless
                    // cancelled was set.
                    callback.onLoadingError(new ErrorCode(cancelled ? ErrorCode.Kind.CANCELLED : ErrorCode.Kind.INTERNAL_STORAGE_ERROR, null, null));
                }
                return;
            }
            // A corrupt archive throws into the outer catch, which deletes it and reports UNKNOWN.
            if (!isValidZip(new File(getArchivePath()))) {
                throw new RuntimeException("Zipfile corrupt");
            }
            if (!TextUtils.isEmpty(settings.getThumbnailName())) {
                ZipFile zipfile = new ZipFile(new File(getArchivePath()));
                try {
                    // @formatter:off
                    ZipEntry entry = zipfile.getEntry("7" + File.separator + "73" + File.separator + "55.png");
                    // Two fixed tile paths are tried in order; if neither exists, no thumbnail is
                    // written but loading still completes.
                    if (entry == null) entry = zipfile.getEntry("6" + File.separator + "36" + File.separator + "27.png");
                    if (entry != null) {
                        // @formatter:on
                        in = zipfile.getInputStream(entry);
                        File thumbFile = new File(context.getExternalFilesDir("tiles"), settings.getThumbnailName());
                        out = new FileOutputStream(thumbFile);
                        StreamUtils.copyToStream(in, out);
                    }
                } finally {
                    zipfile.close();
                }
            }
            if (callback != null) {
                callback.onLoadingComplete();
            }
        } catch (Exception e) {
            e.getMessage();
            // Any other failure deletes the final archive and reports UNKNOWN with the exception's
            // message.
            File archiveFile = new File(getArchivePath());
            if (archiveFile.exists()) {
                archiveFile.delete();
            }
            if (callback != null) {
                callback.onLoadingError(new ErrorCode(ErrorCode.Kind.UNKNOWN, null, e.getMessage()));
            }
        } finally {
            // Closes whichever streams are still assigned, including the thumbnail streams, on
            // every exit path.
            StreamUtils.closeStream(in);
            StreamUtils.closeStream(out);
        }
    }

    /**
     * Supplies what run needs: whether an archive is available at all, its file name, an optional
     * thumbnail file name, the progress interval and the download URL.
     */
    public interface ArchiveSettings {

        boolean isAvailable();

        String getArchiveName();

        String getThumbnailName();

        int getProgressInterval();

        String getDownloadUrl();

    }

}
