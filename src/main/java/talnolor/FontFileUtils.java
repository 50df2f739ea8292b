/*
 * File helpers for font loading: copying a raw resource or a stream into a file, creating a
 * uniquely named temporary file in the cache directory, and memory-mapping a file opened through a
 * content URI. IO failures are reported by returning false or null rather than by throwing, and
 * every stream or descriptor opened here is closed before its method returns.
 */
package talnolor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FontFileUtils {
    /**
     * Null is ignored and an IOException from close is swallowed, so cleanup in finally blocks
     * never replaces the original outcome.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The resource stream is closed whether the copy succeeds, fails or throws; the result is that
     * of copyStreamToFile.
     */
    public static boolean writeRawResourceToFile(File destFile, Resources resources, int id) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(id);
            return copyStreamToFile(destFile, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Truncates the target, copies in 1024-byte chunks until read returns -1, and returns true
     * only on reaching the end; an IOException from opening, reading or writing is logged and
     * gives false. The input stream stays open for the caller to close.
     */
    public static boolean copyStreamToFile(File destFile, InputStream inputStream) {
        // Disk writes are allowed on this thread while copying, and the saved policy is restored
        // in finally on every exit.
        StrictMode.ThreadPolicy trusslimit = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int readLen = inputStream.read(buffer);
                if (readLen == -1) {
                    return true;
                }
                out.write(buffer, 0, readLen);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(trusslimit);
        }
    }

    /**
     * Tries up to 100 names formed from a prefix holding the process and thread IDs plus a counter
     * from 0 to 99; createNewFile returns false for a name that exists, so the first free name
     * wins. Returns null when the cache directory is missing or all 100 attempts fail; an
     * IOException on one name just moves on to the next.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = StringBuilderFactory.newStringBuilder(".font").append(android.os.Process.myPid()).append("-").append(android.os.Process.myTid()).append("-").toString();
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, TagListBuilder.append(prefix, i));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Maps the whole file read-only and returns the buffer, which stays valid after the stream and
     * descriptor are closed because a mapping does not depend on its channel. A null descriptor or
     * any IOException gives null; other throwables still propagate after cleanup.
     */
    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        try {
            ParcelFileDescriptor descriptor;
            ContentResolver contentResolver = context.getContentResolver();
            descriptor = ContentResolverHelper.openFileDescriptor(contentResolver, uri, "r", null);
            MappedByteBuffer buffer = null;
            if (descriptor == null) {
                if (descriptor != null) {
                    descriptor.close();
                }
                return null;
            }
            try {
                FileInputStream inPut = new FileInputStream(descriptor.getFileDescriptor());
                try {
                    FileChannel chanel = inPut.getChannel();
                    long size = chanel.size();
                    buffer = chanel.map(FileChannel.MapMode.READ_ONLY, 0L, size);

                } catch (Throwable mapError) {
                    // If sizing or mapping fails, the stream is closed and any close error is
                    // attached as suppressed, so the mapping error is the one rethrown.
                    try {
                        inPut.close();
                    } catch (Throwable closeError) {
                        mapError.addSuppressed(closeError);
                    }

                    throw mapError;
                }
                inPut.close();
            } catch (Throwable readError) {
                // The same cleanup one level out: the descriptor is closed even when the stream
                // step failed, again keeping the first error.
                try {
                    descriptor.close();
                } catch (Throwable closeError) {
                    readError.addSuppressed(closeError);
                }
                throw readError;
            }
            descriptor.close();
            return buffer;
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Thin wrapper around ContentResolver.openFileDescriptor; the cancellation signal may be null.
     */
    public static final class ContentResolverHelper {
        public static ParcelFileDescriptor openFileDescriptor(ContentResolver resolver, Uri uri, String mode, CancellationSignal cancellationSignal) throws FileNotFoundException {
            return resolver.openFileDescriptor(uri, mode, cancellationSignal);
        }
    }
}
