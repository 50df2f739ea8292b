package de.talnolor.utils.logger

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.LiveData
import java.io.IOException
import java.io.OutputStream

abstract class RequestLogger {

    companion object {
        /**
         * The held logger lives as long as the process, so it must not keep an Activity alive.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var instance: RequestLogger

        @JvmStatic
        fun getInstance(): RequestLogger {
            // Throws if init has not been called yet.
            return instance
        }

        @JvmStatic
        fun init(logger: RequestLogger) {
            // Only one logger may be set for the process; a second call throws.
            check(!this::instance.isInitialized) { "Already initialized" }
            this.instance = logger
        }
    }

    abstract val requestsList: LiveData<Array<String>?>

    abstract fun isEnabled(): Boolean

    abstract fun refreshLogsList()

    abstract fun open(activity: Activity, entry: RequestLogEntry)

    abstract fun share(
        activity: Activity,
        title: String,
        entries: Array<RequestLogEntry>,
        includeBodies: Boolean
    )

    abstract fun getRequest(id: String): RequestLogEntry?

    abstract fun logRequest(
        time: Long,
        id: String,
        url: String,
        requestBody: String?,
        httpMethod: String,
        headers: Map<String?, List<String>>?
    )

    /**
     * Returns a stream for the response body, or null while logging is off; the caller writes into it and is
     * responsible for closing it.
     */
    @Throws(IOException::class)
    abstract fun logResponse(id: String, headers: Map<String?, List<String>>?): OutputStream?

    /**
     * logs the response
     * @param id used for identifying the response (unique per request)
     * @param response byteArray of complete response
     * @param headers response headers
     */
    abstract fun logResponse(id: String, response: ByteArray, headers: Map<String?, List<String>>?)
}
