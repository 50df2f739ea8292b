/*
 * Sends requests to a cloud endpoint whose host, interface version, application name and gzip
 * setting are read from AppSettings when the client is built. sendRequest serializes a
 * CloudRequest to JSON with Gson and, if enabled, gzips and hex-encodes it. It then passes the
 * body as the cloudInterface query parameter of a POST through HttpClientFactory, decompresses the
 * reply under the same condition and parses it into a CloudResult. logout builds a logout payload
 * from the token, device id and build details, sends it through sendRequest and maps the reply to
 * a LogoutStatus. Failures along the way end as a null result or status 0.
 */
package talnolor

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.google.gson.GsonBuilder
import de.talnolor.cloud.model.CloudRequest
import de.talnolor.cloud.model.CloudResult
import de.talnolor.cloud.model.LogoutRequestData
import de.talnolor.data.TalnolorDataTypes.HttpMethod
import de.talnolor.utils.EncryptionUtils
import de.talnolor.utils.StreamUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Hashtable
import java.util.zip.GZIPOutputStream
import de.talnolor.utils.getAppVersionName

/**
 * The purpose of this class is to send cloud requests.
 */
class CloudClient(val deviceId: String) {
    val cloudHost = AppSettings.instance.getStringOrDefault("URL_CLOUD_HOST", null)
    val gzipState = AppSettings.instance.getInt("URL_CLOUD_GZIP_STATE", 0)
    val interfaceVersion = AppSettings.instance.getInt("URL_CLOUD_INTERFACE_VERSION", 0)
    val applicationName = AppSettings.instance.getStringOrDefault("URL_CLOUD_APPLICATION_NAME", null)
    /**
     * Compression is on only when the stored state is exactly 1; the default 0 and any other value
     * leave it off.
     */
    val gzipEnabled = gzipState == 1
    val hash = AppSettings.instance.getStringOrDefault("URL_CLOUD_HASH", null)
    var headers: Hashtable<String, String>? = null
    /**
     * Only fields marked with Gson's Expose annotation are written or read, and characters such as
     * < and & stay unescaped in the JSON.
     */
    var client = GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create()

    init {
        headers = Hashtable()
        headers!!["Content-Type"] = "application/x-www-form-urlencoded;charset=UTF-8"
    }

    @Synchronized
    fun logout(token: String?): LogoutStatus {
        // An empty or null token skips the network and reports status 0.
        if (TextUtils.isEmpty(token)) {
            return LogoutStatus(0)
        }
        try {
            val requestData = LogoutRequestData.Builder()
                    .setToken(token)
                    .setMobile(true)
                    .setClientName(Build.MODEL)
                    .setSwVersion(getAppVersionName(true))
                    .setdId(deviceId)
                    .setInterVersion(interfaceVersion)
                    .setSwName(applicationName)
                    .setPlatform(PLATFORM).create()
            val request = CloudRequest(requestData)
            val result = sendRequest(request)
            // A missing reply, like any exception caught below, also maps to status 0.
            return result?.let {
                LogoutStatus(result.logoutResp.status)
            } ?: LogoutStatus(0)

        } catch (ignored: Exception) {
            return LogoutStatus(0)
        }
    }

    fun sendRequest(request: CloudRequest?): CloudResult? {
        var result: CloudResult? = null
        var body = client.toJson(request)
        if (TextUtils.isEmpty(body)) {
            return null
        }

        try {
            // With compression, the UTF-8 body is gzipped and sent as a hex string, so the query
            // parameter carries only hex characters.
            if (gzipEnabled && request!!.isZipable) {
                val bytes = body.toByteArray(charset("UTF-8"))
                var gos: GZIPOutputStream? = null

                try {
                    val baos = ByteArrayOutputStream()
                    gos = GZIPOutputStream(baos)
                    gos.write(bytes)
                    gos.flush()
                    gos.close()
                    body = EncryptionUtils.hex(baos.toByteArray())
                } catch (error: IOException) {
                    throw IllegalStateException(error)
                } finally {
                    StreamUtils.closeStream(gos)
                }
            }
            val bytes = HttpClientFactory.fetchBytes(
                    Uri.parse(cloudHost)
                            .buildUpon()
                            .apply {
                                appendQueryParameter("cloudInterface", body)
                                // The gzip parameter repeats the stored state, which is 1 here
                                // because gzipEnabled requires it.
                                if (gzipEnabled && request!!.isZipable) {
                                    appendQueryParameter("gzip", gzipState.toString())
                                }
                                if (AppSettings.instance.hasOption("URL_CLOUD_RESPONSE_RENDERER")) {
                                    appendQueryParameter(
                                            "responseRenderer",
                                            AppSettings.instance.getStringOrDefault("URL_CLOUD_RESPONSE_RENDERER", "")
                                    )
                                }
                            }
                            .build().toString(),
                    HttpMethod.POST, headers
            )
            // The reply is decompressed under the same condition as the request body, so a
            // compressed request expects a compressed reply.
            val resultStream = if (gzipEnabled && request!!.isZipable) {
                GzipUtils.decompress(bytes)
            } else {
                bytes
            }

            var reader: InputStreamReader? = null

            try {
                val inputStream = ByteArrayInputStream(resultStream)
                reader = InputStreamReader(inputStream, "UTF-8")
                // A parse or network failure leaves result null, which is what the caller then
                // receives.
                result = client.fromJson(reader, CloudResult::class.java)
            } catch (error: Exception) {
            } finally {
                StreamUtils.closeStream(reader)
            }
        } catch (error: Exception) {
        }

        return result
    }

    companion object {
        /**
         * Computed once per process as "android " followed by the device manufacturer.
         */
        val PLATFORM = StringBuilder("android ").append(Build.MANUFACTURER).toString()
    }
}
