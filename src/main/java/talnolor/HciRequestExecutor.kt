/*
 * Sends HCI requests as JSON over HTTPS POST and parses the reply into an HCIResult.
 * executeRequest first tries a recorded replay, then checks connectivity and builds the URL from
 * an override or from config. It adds validation and metadata parameters, posts the body, parses
 * the reply and may record the response. The instance's requestMode and recorder take priority
 * over the global HciRecorder mode and its recorder stack. HciParserFactory builds the Gson parser
 * once per executor, with custom adapters, strict parsing and no HTML escaping.
 */
package talnolor

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonParseException

import de.talnolor.app.MainConfig
import de.talnolor.hci.model.HCIRequest
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.net.hci.HciRecorder
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.ConfigVariation
import de.talnolor.utils.EncryptionUtils
import de.talnolor.utils.nullToEmpty

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import de.talnolor.utils.hciVersionCode
import de.talnolor.utils.isDeviceOnline

open class HciRequestExecutor(context: Context) {

    /**
     * 3 replays and 2 records through recorder, each only when recorder is non-null; in every
     * other case HciRecorder.mode decides.
     */
    var requestMode = 0

    /**
     * Passed unchanged as both timeout arguments of HttpClientFactory.createHttpClient for each
     * request.
     */
    var timeout = 0L

    var recorder: HciRecorder.FileNameGenerator? = null

    private val appContext = context.applicationContext

    private val parser =
        HciParserFactory.createParser().create()

    /**
     * The async call is started lazily, so executeRequest runs only once job is started or
     * awaited.
     */
    inner class RequestJob(request: HCIRequest) {
        val job =
            GlobalScope.async(start = CoroutineStart.LAZY) {
                executeRequest(request)
            }
    }

    private object HciParserFactory {

        fun createParser(): JsonParserBuilder {
            val builder = JsonParserBuilder().apply {
                registerAdapter(ServiceResultFrameDeserializer(), HCIServiceResultFrame::class.java)
                registerAdapter(CollectionAdapter(), Collection::class.java)
                lenient = false
                escapeHtmlChars = false
            }
            builder.setApplicationVersion(hciVersionCode)

            if (MainConfig.getInstance().hasOption("HCI_EXT")) {
                val hciExt =
                    if (MainConfig.getInstance().hasOption("HCI_EXT")) MainConfig.getInstance()
                        .getString("HCI_EXT", null) else null
                builder.setApplicationExtension(hciExt)
            }
            return builder
        }
    }

    suspend fun execute(request: HCIRequest): HCIResult = executeRequest(request)

    suspend fun executeRequest(request: HCIRequest): HCIResult {
        // first: check if we need to use replay (mode 3)

        var result: HCIResult? = null

        val currentRecorder = recorder
        // Instance settings win: requestMode 3 with a recorder replays from it, otherwise global
        // mode 3 replays from the top of HciRecorder.recorderStack. A non-null replay result is
        // returned without any network access.
        if (currentRecorder != null && requestMode == 3) {
            result =
                HciRecorder.replay(appContext, parser, request, currentRecorder)
        } else if (HciRecorder.mode == 3) {
            result =
                HciRecorder.replay(
                    appContext,
                    parser,
                    request,
                    HciRecorder.recorderStack.peek()
                )
        }

        if (result != null) {
            return result
        }

        // The offline check comes after replay, so recorded sessions still work without a
        // connection.
        if (!appContext.isDeviceOnline()) {
            throw ServiceException(ErrorCode.Kind.DEVICE_OFFLINE, null)
        }

        // The body is serialized once, and the same string is hashed for the validation parameters
        // and then posted, so the checksum matches the bytes sent.
        val jsonReq = parser.toJson(request)
        var url: TicketingUrlUtils

        // The override flag takes precedence over the configured server and document; with
        // neither, the request fails before any network access.
        if (isFlagSet("hci_url_override_enable")) {
            url = TicketingUrlUtils(
                getPreference("hci_url_override_url"),
                null
            )
        } else if (MainConfig.getInstance()
                .hasOption("URL_HCI_SERVER") && MainConfig.getInstance().hasOption("URL_HCI_DOCUMENT")
        ) {
            url = TicketingUrlUtils(
                MainConfig.getInstance().getString("URL_HCI_SERVER", null),
                MainConfig.getInstance().getString("URL_HCI_DOCUMENT", null)
            )
        } else {
            throw IllegalArgumentException("missing configuration for: URL_HCI_SERVER or URL_HCI_DOCUMENT")
        }

        // validation mode 2: checksum, mode 3: mic and mac
        when (HciUtils.getValidationMode()) {
            2 -> url.addParameter(
                "checksum",
                EncryptionUtils.md5(jsonReq + ConfigVariation.output(HciUtils.getChecksumSalt()))
            )
            3 -> {
                val mic = EncryptionUtils.md5(jsonReq)
                url.addParameter(
                    "mic",
                    mic
                )
                url.addParameter("mac", EncryptionUtils.md5(mic + ConfigVariation.output(HciUtils.getChecksumSalt())))
            }
        }

        request.id?.also { id -> url.addParameter("requestId", id) }
        url.addParameter("hciVersion", request.ver.toString())
        val requestClient = request.client
        url.addParameter("hciClientType", requestClient.type.toString())
        url.addParameter("hciClientVersion", requestClient.v.toString())
        url.addParameter("aid", request.auth.aid.nullToEmpty())
        var method: String? = null
        // hciMethod is sent only when all service requests share one method: [A, A] gives A, while
        // [A, B] or an empty list sends no hciMethod.
        if (request.svcReqL.size > 0) {
            method = request.svcReqL[0].meth.toString()
            for (i in 1 until request.svcReqL.size) {
                if (method != request.svcReqL[i].meth.toString()) {
                    method = null
                    break
                }
            }
        }
        if (method != null) {
            url.addParameter("hciMethod", method)
        }
        val sb = StringBuilder("https")
        sb.append("://")
        if (!TextUtils.isEmpty(url.host)) {
            sb.append(url.host)
            val path = url.path
            if (path != null && path[0] != '/') {
                sb.append("/")
            }
        }
        val path = url.path
        if (path != null) {
            sb.append(path)
        }
        if (url.params.size > 0) {
            if (sb[sb.length - 1] != '?' && sb[sb.length - 1] != '&') {
                sb.append(if (sb.indexOf("?") >= 0) '&' else '?')
            }
        }
        for ((key, value) in url.params) {
            sb.append(Uri.encode(key))
            // Keys and values are percent-encoded separately; an empty or null value writes only
            // the key.
            if (!TextUtils.isEmpty(value)) {
                sb.append('=')
                sb.append(Uri.encode(value))
            }
            sb.append('&')
        }

        // This resolved URL is both the POST target and the URL stored with recordings.
        val result2 = TicketingUrlUtils.resolveUrl(appContext, sb.toString())
        val result3 =
            HttpClientFactory.createHttpClient(timeout, timeout, true).use {
                it.post(result2) {
                    setBody(jsonReq)
                    header("Content-Type", "application/json;charset=UTF-8")
                }.body<ByteArray>()
            }

        // Parsing comes before recording, so a reply that fails to parse throws and nothing is
        // recorded.
        val parseResult = parseResult(result2, result3)

        // mode 2: record the response
        if (requestMode == 2 && recorder != null) {
            HciRecorder.record(
                appContext,
                parser,
                request,
                parseResult,
                recorder!!,
                result2
            )
        } else if (HciRecorder.mode == 2) {
            HciRecorder.record(
                appContext,
                parser,
                request,
                parseResult,
                HciRecorder.recorderStack.peek(),
                result2
            )
        }
        return parseResult
    }

    /**
     * Decodes the bytes as UTF-8 JSON and updates ServerInfo from the result. Only
     * JsonParseException is converted into a ServiceException; other exceptions from parsing or
     * the ServerInfo update propagate unchanged.
     */
    private fun parseResult(url: String, result: ByteArray): HCIResult {
        var result2: HCIResult
        InputStreamReader(
            ByteArrayInputStream(result),
            StandardCharsets.UTF_8
        ).use { json ->
            try {
                result2 = parser.fromJson(
                    json,
                    HCIResult::class.java
                )
                val toClientInfo = HciUtils.toClientInfo(result2)
                ServerInfo.update(appContext, toClientInfo)
            } catch (ex: JsonParseException) {
                // The ServiceException carries RESULT_INVALID, a message and the resolved URL. For
                // a reply containing <title>Bad Gateway</title>, the message is Bad Gateway. If no
                // title is found or extraction throws, the JsonParseException's message is used.
                var title: String? = null
                val errorCode = ErrorCode.Kind.RESULT_INVALID
                // Try to get the HTML <title> tag content as the message
                try {
                    val m = TITLE_PATTERN.matcher(ByteArrayTools.getUTF8String(result))
                    if (m.find()) {
                        title = m.group(1)
                    }
                } catch (ignored: Throwable) {
                }
                if (title == null) {
                    title = ex.message
                }
                // get human-readable url
                val humanReadableUrl = TicketingUrlUtils.resolveUrl(appContext, url)
                throw ServiceException(
                    ErrorCode(
                        errorCode,
                        title,
                        humanReadableUrl
                    )
                )
            }
        }
        return result2
    }

    companion object {
        /**
         * matches valid title tags, even with newlines and other tags inside
         */
        @JvmField
        val TITLE_PATTERN: Pattern = Pattern.compile(
            "<title[^>]*>(.*?)</title>",
            Pattern.DOTALL or Pattern.MULTILINE or Pattern.CASE_INSENSITIVE
        )

        /** A parser with the request settings, for readers that register adapters of their own (newBuilder). */
        @JvmStatic
        val jsonSupport: Gson by lazy { HciParserFactory.createParser().create() }
    }
}
