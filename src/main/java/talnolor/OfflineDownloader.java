package talnolor;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import de.talnolor.utils.StreamUtils;

/**
 * Downloads the offline tile package of a map mode (a zip archive) and unpacks it into the app's
 * "tiles" directory under the package's base name, when the callback says a download is needed.
 */
public final class OfflineDownloader extends Thread {

    /** Describes the offline package of one map mode. */
    public interface Callback {
        boolean isDownloadRequired();

        String getBasePackage();

        String getDownloadUrl();

        /** MD5 of the archive as hex, or null when it is not checked. */
        String getChecksum();

        int getRevision();
    }

    /** Told whether the package is in place once the download ended. */
    public interface Listener {
        void onDownloadFinished(boolean success);
    }

    public final Context context;
    public final Listener listener;
    public final Callback callback;

    public OfflineDownloader(Context context, Listener listener, Callback callback) {
        super("OfflineDownloader");
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = !callback.isDownloadRequired();
        String url = callback.getDownloadUrl();
        String basePackage = callback.getBasePackage();
        if (!success && url != null && !TextUtils.isEmpty(basePackage)) {
            File target = new File(context.getExternalFilesDir("tiles"), basePackage);
            File archive = new File(context.getCacheDir(), basePackage + ".zip");
            try {
                String checksum = download(url, archive);
                String expected = callback.getChecksum();
                if (TextUtils.isEmpty(expected) || expected.equalsIgnoreCase(checksum)) {
                    unzip(archive, target);
                    success = true;
                }
            } catch (IOException e) {
                // A broken package must not be taken for a complete one.
                deleteRecursively(target);
            } finally {
                archive.delete();
            }
        }
        if (listener != null) {
            listener.onDownloadFinished(success);
        }
    }

    /** Stores the file at url in archive and returns its MD5 as hex. */
    private String download(String url, File archive) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new DigestInputStream(TicketingUrlUtils.openConnection(context, url).getInputStream(), digest);
            out = new FileOutputStream(archive);
            copy(in, out);
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            StreamUtils.closeStream(in);
            StreamUtils.closeStream(out);
        }
    }

    private static void unzip(File archive, File target) throws IOException {
        deleteRecursively(target);
        String targetPath = target.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Entries may not leave the target directory.
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("Invalid entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(zip, out);
                    } finally {
                        StreamUtils.closeStream(out);
                    }
                }
            }
        } finally {
            StreamUtils.closeStream(zip);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
