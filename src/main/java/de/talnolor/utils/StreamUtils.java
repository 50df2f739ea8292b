/*
 * Stream helpers: null-tolerant closing, byte copying with sparse progress callbacks, and reading
 * a whole stream as UTF-8 text. Copy failures are wrapped by side, so callers can tell a read
 * error from a write error.
 */
package de.talnolor.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
    /**
     * 8192, used both as the byte buffer and as the char buffer size.
     */
    public static final int IO_BUFFER_SIZE = 8 * 1024;

    public static class InputIOException extends IOException {
        public InputIOException(IOException cause) {
            super(cause);
        }
    }

    public static class OutputIOException extends IOException {
        public OutputIOException(IOException cause) {
            super(cause);
        }
    }

    /**
     * Swallows any Throwable from close, and accepts null.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    public static long copyToStream(InputStream is, OutputStream os) throws InputIOException, OutputIOException {
        return copyToStream(is, os, null, -1);
    }

    public static long copyToStream(InputStream is, OutputStream os, ProgressCallback progress, int maxSize) throws InputIOException, OutputIOException {
        final byte[] buffer = new byte[IO_BUFFER_SIZE];
        long copyCount = 0;
        int countFragment;
        int progressNext;
        // Progress comes in fiftieths of maxSize. A maxSize of 0 or less gives -1, which turns
        // callbacks off.
        int progressPart = maxSize > 0 ? maxSize / 50 : -1;

        progressNext = progressPart;
        while (true) {
            try {
                countFragment = is.read(buffer);
            } catch (IOException e) {
                throw new InputIOException(e);
            }
            if (countFragment == -1) {
                break;
            }
            try {
                os.write(buffer, 0, countFragment);
            } catch (IOException e) {
                throw new OutputIOException(e);
            }
            copyCount += countFragment;

            // At most one step per read. Example: with maxSize 100000 the step is 2000. The first
            // 8192-byte read reports 2000 and the next threshold becomes 4000, so reports trail
            // the real count.
            if (null != progress && progressNext != -1 && copyCount > progressNext) {
                progress.onLoadingProgress(progressNext);
                progressNext += progressPart;
            }
        }

        // A final callback with maxSize closes the progress, whatever was actually copied.
        if (null != progress && progressNext != -1) {
            progress.onLoadingProgress(maxSize);
        }

        return copyCount;
    }

    public static String copyToString(InputStream in) throws IOException {
        // A null stream reads as empty. The given stream is not closed here.
        if (null == in)
            return "";
        final StringWriter writer = new StringWriter();
        final char[] buffer = new char[IO_BUFFER_SIZE];
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }
}
