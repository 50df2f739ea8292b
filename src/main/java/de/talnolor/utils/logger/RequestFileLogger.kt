/*
 * Records HTTP requests and responses as files under the app's private storage, one directory per
 * request ID, while logging is switched on in the default shared preferences. Writers add a
 * request-info file, an optional request body, a response-headers file and a response body whose
 * extension comes from its Content-Type. After writes and deletions the list of request IDs is
 * re-read from disk and posted to a LiveData. Stored entries are read back into RequestLogEntry
 * objects, and Android intents open one response body or share selected logs.
 */
package de.talnolor.utils.logger

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.app.TalnolorFileProvider
import de.talnolor.utils.async
import de.talnolor.utils.extension.flatten
import de.talnolor.utils.extension.toMap
import talnolor.AppConfig
import talnolor.TalnolorDateTime
import talnolor.LogFileFilter
import android.preference.PreferenceManager
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.OutputStream

class RequestFileLogger(applicationContext: Context) : RequestLogger() {
    companion object {
        const val LOGS_CACHE_DIR_NAME = "logs"
        const val LOG_FILES_DIR_NAME = "hci_logs"

        const val LOG_FILE_REQUEST_POSTFIX = "_REQ_INFO.txt"
        const val LOG_FILE_REQUEST_PAYLOAD_POSTFIX = "_REQ_BODY.txt"
        /**
         * Only a prefix: the response file name is completed with an extension chosen in
         * logResponse, such as "_RES.json", or "_RES.bin" as the fallback.
         */
        const val LOG_FILE_RESPONSE_POSTFIX = "_RES."
        const val LOG_FILE_RESPONSE_HEADERS_POSTFIX = "_RES_H.txt"
        const val LOGGING_ENABLED = "logging_enabled"
        const val SHARE_FILE_NAME = "request-response"
        const val SHARE_FILE_EXTENSION = ".txt"
        val DEFINED_MIME_TYPE_EXTENSION_MAPPING =
            mapOf("application/json" to "json", "application/xml" to "xml")
        /**
         * Read once from AppConfig, with 50 when the key is absent.
         */
        val LOGS_COUNT_LIMIT = AppConfig.instance.getInt("LOGS_COUNT_LIMIT", 50)
        const val DEFAULT_EXTENSION = "bin"
    }

    private val context = applicationContext
    /**
     * Holds directory names, so it stays null until the first refreshLogsList post; while it is
     * null, logRequest skips trimming.
     */
    private val mutableRequestsList = MutableLiveData<Array<String>?>()
    override val requestsList: LiveData<Array<String>?> = mutableRequestsList

    override fun isEnabled() = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LOGGING_ENABLED, false)

    override fun logRequest(
        timestamp: Long,
        requestId: String,
        url: String,
        body: String?,
        httpMethod: String,
        headers: Map<String?, List<String>>?
    ) {
        if (!isEnabled()) return
        // Copies the array so the in-place sort below doesn't reorder the array held by the
        // LiveData.
        mutableRequestsList.value?.copyOf()?.let { logs ->
            if (logs.size >= LOGS_COUNT_LIMIT) {
                async {
                    // Drop the oldest logs so that a new one fits into the limit
                    if (logs.size > 1) logs.sort()
                    // Removes the lexicographically first size - limit + 1 names: with a limit of
                    // 50 and 52 stored logs, names 0..2 go, leaving 49 so the new one makes 50.
                    logs.copyOfRange(0, logs.size - LOGS_COUNT_LIMIT + 1).forEach {
                        getLogDirectory(it).deleteRecursively()
                    }
                    refreshLogsList()
                }
            }
        }
        async {
            TalnolorDateTime().apply { setMillis(timestamp) }.formatDateTime(true).let { time ->
                val requestHeaders = headers?.entries?.associateBy({ it.key ?: "" }, { it.value.joinToString(",") })
                RequestInfo(time, url, httpMethod, requestHeaders).write(
                    getLogFile(requestId, LOG_FILE_REQUEST_POSTFIX)
                )

                if (body != null) {
                    FileWriter(getLogFile(requestId, LOG_FILE_REQUEST_PAYLOAD_POSTFIX)).use {
                        it.write(body)
                    }
                }
                refreshLogsList()
            }
        }
    }

    override fun logResponse(requestId: String, response: ByteArray, headers: Map<String?, List<String>>?) {
        async {
            // The inner overload returns null when logging is off, so nothing is written then.
            logResponse(requestId, headers)?.use {
                it.write(response)
            }
        }
    }

    /**
     * The caller owns the returned stream and must close it; the headers file is already written
     * before it returns.
     */
    override fun logResponse(requestId: String, headers: Map<String?, List<String>>?): OutputStream? {
        if (!isEnabled()) return null
        val responseHeaders =
            headers?.entries?.associateBy({ it.key ?: "" }, { it.value.joinToString(",") }).orEmpty()
        // Known MIME types first, otherwise ask the platform for an extension
        val extension =
            extractMimeType(responseHeaders)?.let { DEFINED_MIME_TYPE_EXTENSION_MAPPING[it] ?: MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        val file =
            getLogFile(requestId, LOG_FILE_RESPONSE_POSTFIX + (extension ?: DEFAULT_EXTENSION))
        FileWriter(getLogFile(requestId, LOG_FILE_RESPONSE_HEADERS_POSTFIX)).use {
            it.write(responseHeaders.flatten())
        }

        return file.outputStream()
    }

    override fun refreshLogsList() {
        val logsDir = File(context.filesDir, LOG_FILES_DIR_NAME)
        // getLogFile calls mkdirs, so lookups for unknown IDs can leave empty directories; the
        // filter hides any directory with no file at any depth.
        val logs = logsDir.list()
            ?.filter { File(logsDir, it).walkTopDown().any(File::isFile) }
            ?.toTypedArray()
        // postValue is used so this can be called from the background async blocks.
        mutableRequestsList.postValue(logs)
    }

    override fun getRequest(requestId: String): RequestLogEntry {
        // A request-info file is the minimum for an entry; a missing one raises
        // IllegalArgumentException, while the body and response files are optional and become
        // null.
        if (!getLogFile(requestId, LOG_FILE_REQUEST_POSTFIX).exists()) {
            throw IllegalArgumentException("No logs found with ID = $requestId")
        }
        val requestInfo = RequestInfo.read(getLogFile(requestId, LOG_FILE_REQUEST_POSTFIX))
        val requestPayloadFile = getLogFile(requestId, LOG_FILE_REQUEST_PAYLOAD_POSTFIX)
        val requestPayload =
            if (requestPayloadFile.exists()) requestPayloadFile.readText() else null
        val responsePayloadFile: File? =
            getLogDirectory(requestId).listFiles(LogFileFilter())?.firstOrNull()
        val responsePayload =
            responsePayloadFile?.let {
                FileInputStream(it).use { stream -> stream.readBytes() }
            }
        val responseHeadersFile = getLogFile(requestId, LOG_FILE_RESPONSE_HEADERS_POSTFIX)
        val responseHeaders = if (responseHeadersFile.exists()) {
            FileReader(responseHeadersFile).use {
                // Parses the lines written by flatten in logResponse back into a header map.
                it.readLines().toMap()
            }
        } else {
            null
        }
        return RequestLogEntry(
            requestId,
            requestInfo.time,
            requestPayload,
            requestInfo.httpMethod,
            requestInfo.headers,
            responsePayload,
            responseHeaders,
            requestInfo.url
        )
    }

    override fun open(activity: Activity, entry: RequestLogEntry) {
        getLogDirectory(entry.id).listFiles(LogFileFilter())?.firstOrNull()?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = FileProvider.getUriForFile(context, TalnolorFileProvider.getAuthority(context), it)
            // Without response headers no data URI or type is set on the intent.
            entry.responseHeaders?.let {
                intent.setDataAndType(uri, extractMimeType(it))
            }
            // Lets the chosen viewer read the content URI from TalnolorFileProvider without its
            // own storage access.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            try {
                activity.startActivity(Intent.createChooser(intent, "Open File"))
            } catch (e: ActivityNotFoundException) {
                // no app available to open the file
            }

        }
    }

    override fun share(
        activity: Activity,
        headerText: String,
        entries: Array<RequestLogEntry>,
        separateFiles: Boolean
    ) {
        // The first block builds the intent off the main thread, and its result is passed as it to
        // the second block, which starts the chooser.
        async({
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            val fileUris = arrayListOf<Uri>()
            // Copies for sharing go to the external cache under "logs", so FileProvider can expose
            // them.
            val logsCacheDir = File(context.externalCacheDir, LOGS_CACHE_DIR_NAME)
            logsCacheDir.mkdir()
            // In separate mode each entry becomes one readable text file named like
            // "request-response-<id>.txt"; otherwise the raw stored files are shared as they are.
            if (separateFiles) {
                for (entry in entries) {
                    val logsCacheFile =
                        File(
                            logsCacheDir,
                            "$SHARE_FILE_NAME-${entry.id}$SHARE_FILE_EXTENSION"
                        )
                    FileWriter(logsCacheFile).use { writer ->
                        writer.write(headerText)
                        writer.write("\n")
                        writer.write("## Timestamp ##\n${entry.time}\n\n")
                        writer.write("## URL ##\n${entry.url}\n\n")
                        writer.write("## Request Body ##\n${entry.requestBody}\n\n")
                        entry.response?.let {
                            // Decodes the response bytes with the platform default charset, so
                            // binary bodies appear as garbled text.
                            writer.write("## Response Body ##\n${String(it)}")
                        }
                    }
                    fileUris += FileProvider.getUriForFile(
                        context,
                        TalnolorFileProvider.getAuthority(context),
                        logsCacheFile
                    )
                }
            } else {
                // add file with runtime info
                val logsCacheFile =
                    File(
                        logsCacheDir,
                        "$SHARE_FILE_NAME-runtime-info$SHARE_FILE_EXTENSION"
                    )
                // The header text goes into its own runtime-info file, which is listed first among
                // the shared URIs.
                FileWriter(logsCacheFile).use { it.write(headerText) }
                fileUris += FileProvider.getUriForFile(context, TalnolorFileProvider.getAuthority(context), logsCacheFile)
                // add all files of the selected logs
                fileUris += entries.map { it.id }.flatMap {
                    // Every file in each log directory is shared, including request info, body,
                    // response headers and response body.
                    getLogDirectory(it).listFiles()?.map { file ->
                        FileProvider.getUriForFile(context, TalnolorFileProvider.getAuthority(context), file)
                    } ?: emptyList()
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
            }
            intent.type = "text/plain"
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
            intent.putExtra(Intent.EXTRA_SUBJECT, "Logs")
            intent
        }, {
            activity.startActivity(Intent.createChooser(it, "Share Logs"))
        })
    }

    /**
     * Builds the per-request directory path without creating it; getLogFile creates it.
     */
    private fun getLogDirectory(requestId: String): File =
        File(context.filesDir, "$LOG_FILES_DIR_NAME${File.separator}$requestId")

    /**
     * Produces files named "<requestId><postfix>" inside that request's directory, for example
     * "abc_REQ_INFO.txt".
     */
    private fun getLogFile(requestId: String, postfix: String) =
        getLogDirectory(requestId).apply { mkdirs() }.let { File(it, requestId + postfix) }

    private fun extractMimeType(headers: Map<String, String?>) =
        headers["Content-Type"]?.split(',')?.firstOrNull()?.split(';')?.firstOrNull()
}
