/*
 * An abstract four-level logging interface with a shared default instance. get creates that
 * instance lazily as a LogcatLogger. LogcatLogger writes each call to android.util.Log when its
 * threshold allows, and passes on only the first throwable. tagWithPrefix builds tags of bounded
 * length that start with "WM-".
 */
package talnolor;

import android.util.Log;

public abstract class Logger {
    /**
     * The shared instance that get returns. get creates a default only while this is null, so any
     * logger stored here first is used in its place.
     */
    public static Logger sLogger;

    public static final class LogcatLogger extends Logger {
        /**
         * The lowest Log priority that is written. A call passes when this value is at most the
         * call's priority. Example: Log.INFO lets info, warning and error through but blocks
         * debug.
         */
        public int mLoggingLevel;

        public LogcatLogger(int loggingLevel) {
            this.mLoggingLevel = loggingLevel;
        }

        @Override
        public final void error(String tag, String message, Throwable... throwables) {
            if (this.mLoggingLevel <= Log.ERROR) {
                // Only the first throwable is logged; any further ones are ignored.
                if (throwables.length >= 1) {
                    Log.e(tag, message, throwables[0]);
                } else {
                    Log.e(tag, message);
                }
            }
        }

        @Override
        public final void info(String tag, String message, Throwable... throwables) {
            if (this.mLoggingLevel <= Log.INFO) {
                if (throwables.length >= 1) {
                    Log.i(tag, message, throwables[0]);
                } else {
                    Log.i(tag, message);
                }
            }
        }

        @Override
        public final void debug(Throwable... throwables) {
            if (this.mLoggingLevel <= Log.DEBUG && throwables.length >= 1) {
                Throwable throwable = throwables[0];
            }
        }

        @Override
        public final void warning(String tag, String message, Throwable... throwables) {
            if (this.mLoggingLevel <= Log.WARN) {
                if (throwables.length >= 1) {
                    Log.w(tag, message, throwables[0]);
                } else {
                    Log.w(tag, message);
                }
            }
        }
    }

    /**
     * Synchronized so that only one default logger is ever created. Log.DEBUG lets all four levels
     * pass.
     */
    public static synchronized Logger get() {
        if (sLogger == null) {
            sLogger = new LogcatLogger(Log.DEBUG);
        }
        return sLogger;
    }

    /**
     * Prefixes the tag with "WM-" and keeps at most its first 20 characters, so the result is
     * never longer than 23 characters. Example: a 25-character tag becomes "WM-" plus 20
     * characters, 23 in all. A null tag throws at length().
     */
    public static String tagWithPrefix(String tag) {
        int length = tag.length();
        StringBuilder stringBuilder = new StringBuilder(23);
        stringBuilder.append("WM-");
        if (length >= 20) {
            stringBuilder.append(tag.substring(0, 20));
        } else {
            stringBuilder.append(tag);
        }
        return stringBuilder.toString();
    }

    public abstract void error(String tag, String message, Throwable... throwables);

    public abstract void info(String tag, String message, Throwable... throwables);

    public abstract void debug(Throwable... throwables);

    public abstract void warning(String tag, String message, Throwable... throwables);
}
