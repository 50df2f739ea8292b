/*
 * Keeps a single process-wide holder for an Android Context, created lazily on the first call to
 * getInstance.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
class ContextHolder {

    var context: Context

    private constructor(context: Context) {
        this.context = context
    }

    companion object {
        private var instance: ContextHolder? = null

        @JvmStatic
        fun getInstance(context: Context): ContextHolder? {
            // Only the first call stores its context; later calls return the existing holder and
            // ignore their argument.
            if (instance == null) {
                instance = ContextHolder(context)
            }
            return instance
        }
    }
}
