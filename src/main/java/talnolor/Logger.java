package talnolor;

import android.util.Log;

/**
 * Logging front end with one shared instance, created lazily by get.
 */
public abstract class Logger {
    public static Logger sLogger;

    public static final class LogcatLogger extends Logger {
        public int mLoggingLevel;

        public LogcatLogger(int i) {
            this.mLoggingLevel = i;
        }

        @Override
        public final void error(String str, String str2, Throwable... thArr) {
            // Levels follow android.util.Log priorities: 3 debug, 4 info, 5 warn, 6 error. A
            // message is written when its priority is at least mLoggingLevel.
            if (this.mLoggingLevel <= 6) {
                // Only the first throwable is logged; any further ones are ignored.
                if (thArr.length >= 1) {
                    Log.e(str, str2, thArr[0]);
                } else {
                    Log.e(str, str2);
                }
            }
        }

        @Override
        public final void info(String str, String str2, Throwable... thArr) {
            if (this.mLoggingLevel <= 4) {
                if (thArr.length >= 1) {
                    Log.i(str, str2, thArr[0]);
                } else {
                    Log.i(str, str2);
                }
            }
        }

        @Override
        public final void debug(Throwable... thArr) {
            if (this.mLoggingLevel <= 3 && thArr.length >= 1) {
                Throwable th = thArr[0];
            }
        }

        @Override
        public final void warning(String str, String str2, Throwable... thArr) {
            if (this.mLoggingLevel <= 5) {
                if (thArr.length >= 1) {
                    Log.w(str, str2, thArr[0]);
                } else {
                    Log.w(str, str2);
                }
            }
        }
    }

    /**
     * Synchronized so that only one default logger is ever created. Level 3 lets all four levels
     * pass.
     */
    public static synchronized Logger get() {
        if (sLogger == null) {
            sLogger = new LogcatLogger(3);
        }
        return sLogger;
    }

    /**
     * "WM-" plus at most 20 characters gives at most 23, the capacity of the builder. For example,
     * "SystemJobScheduler" (18 characters) becomes "WM-SystemJobScheduler".
     */
    public static String tagWithPrefix(String str) {
        int length = str.length();
        StringBuilder stringBuilder = new StringBuilder(23);
        stringBuilder.append("WM-");
        if (length >= 20) {
            stringBuilder.append(str.substring(0, 20));
        } else {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    public abstract void error(String str, String str2, Throwable... thArr);

    public abstract void info(String str, String str2, Throwable... thArr);

    public abstract void debug(Throwable... thArr);

    public abstract void warning(String str, String str2, Throwable... thArr);
}
