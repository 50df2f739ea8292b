/*
 * Wraps calls to the sales platform's mobile API, whose base URL comes from the app configuration,
 * and returns every outcome as a Result instead of throwing for the handled error types. Each
 * request gets a JSON content type and, when a token is available, a bearer Authorization header.
 * The entitlement list is fetched conditionally with a cached ETag, while the usage, operation and
 * order calls share one generic request helper. That helper runs under withErrorHandling with
 * retry enabled, so a failed response is handed once to errorRecovery.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import io.ktor.client.call.DoubleReceiveException
import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.call.UnsupportedContentTypeException
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.ifNoneMatch
import java.io.IOException
import java.util.concurrent.TimeoutException
import talnolor.MapStorage.getMap
import kotlinx.serialization.SerializationException
import talnolor.MobileEntitlementMetaDataFilterOptions as EntitlementListRequestDto

class SpfService internal constructor(internal val context: Context) {

    /**
     * The message uses only the first listed error: its errorCode, else its ref, else its
     * errorUid. "unknown error" is used when there is no error body or the list is empty. title
     * and detail are then null.
     */
    class SpfException(val error: ErrorDto?) : Exception() {
        constructor() : this(null)

        val title = error?.errors?.firstOrNull()?.errorCode
        val detail = error?.errors?.firstOrNull()?.ref
        override val message: String
            get() = (error?.errors?.firstOrNull()?.let {
                it.errorCode ?: it.ref ?: it.errorUid
            } ?: "unknown error")
    }

    internal val salesPlatformUrl =
        "${MainConfig.instance.getString("SALES_PLATFORM_URL", "")}/api/b2c/m/v1"

    // Used to synchronise the entitlement list
    private val eTagCache = getMap("EntitlementSynchronizer.eTag")

    private val httpClient = HttpClientFactory.createHttpClient()
    private val tokenProvider = TokenProvider(this)

    /**
     * An explicit token takes precedence over the provider's token. When both are null, the
     * request is sent without an Authorization header.
     */
    suspend fun HttpRequestBuilder.defaultHeaders(token: String? = null) {
        contentType(ContentType.Application.Json)
        (token ?: tokenProvider())?.let {
            header("Authorization", "Bearer $it")
        }
    }

    /** The sign-in token of the customer, null when nobody is signed in. */
    suspend fun loadCoreId(): String? = tokenProvider()

    /**
     * Runs without retry, so a failed response comes back as a failure directly. The language sent
     * in the body is read from a string resource.
     */
    suspend fun getEntitlementList(
        deviceId: String?,
        token: String?
    ): Result<MobileEntitlementMetaDataCollection> {
        val language = context.getString(de.talnolor.common.R.string.haf_config_language_key3)
        return withErrorHandling(false) {
            val response = httpClient.post("$salesPlatformUrl/entitlement") {
                defaultHeaders(token)
                if (deviceId != null) {
                    header("x-spf-device-id", deviceId)
                }
                // Only fetch the list again if it changed since the last stored ETag
                eTagCache.get("eTag")?.let { ifNoneMatch(it) }
                setBody(EntitlementListRequestDto(language))
            }
            val entitlements = response.body<MobileEntitlementMetaDataCollection>()
            // Stored only after the body decoded successfully, so a decode failure keeps the
            // previous ETag for the next attempt.
            eTagCache.put("eTag", response.headers[HttpHeaders.ETag])
            Result.success(entitlements)
        }
    }

    internal suspend fun executeOperation(
        usageId: String,
        operation: OperationRequestDto
    ): Result<OperationIdResponseDto> =
        request("$salesPlatformUrl/usage/$usageId/operation", HttpMethod.Post, operation)

    internal suspend fun getOperation(usageId: String, operationId: String): Result<UsageOperationDto> =
        request<UsageOperationDto, Any>(
            "$salesPlatformUrl/usage/$usageId/operation/$operationId",
            HttpMethod.Get,
            EmptyContent
        )

    internal suspend fun getOperations(usageId: String): Result<OperationsDto> =
        request<OperationsDto, Any>("$salesPlatformUrl/usage/$usageId/operation", HttpMethod.Get, EmptyContent)

    internal suspend fun getOrder(entitlementId: String): Result<OrderResponseDto> =
        request<OrderResponseDto, Any>("$salesPlatformUrl/entitlement/$entitlementId/order", HttpMethod.Get, EmptyContent)

    internal suspend fun getUsage(usageId: String): Result<Usage> =
        request<Usage, Any>("$salesPlatformUrl/usage/$usageId", HttpMethod.Get, EmptyContent)

    /**
     * Only the listed exception types become Result.failure; any other exception propagates to the
     * caller. With retry true, a ResponseException triggers errorRecovery inside a nested call
     * with retry false. A second response failure is then returned rather than recovered again,
     * which caps recovery at one attempt.
     */
    suspend fun <T> withErrorHandling(
        retry: Boolean,
        block: suspend () -> Result<T>
    ): Result<T> {
        return try {
            block()
        } catch (error: ResponseException) {
            // A failed response gets one more attempt through the error recovery
            if (retry) {
                return withErrorHandling(false) { error.errorRecovery() }
            }
            Result.failure(error)
        } catch (exception: NoTransformationFoundException) {
            Result.failure(exception)
        } catch (exception: UnsupportedContentTypeException) {
            Result.failure(exception)
        } catch (exception: SerializationException) {
            Result.failure(exception)
        } catch (exception: DoubleReceiveException) {
            Result.failure(exception)
        } catch (exception: IOException) {
            Result.failure(exception)
        } catch (exception: TimeoutException) {
            Result.failure(exception)
        } catch (error: NoSuchMethodError) {
            // Reported as a failure instead of crashing the caller
            Result.failure(NoSuchMethodException(error.message))
        }
    }

    /**
     * Inline with reified types so body<T>() can decode into the caller's DTO type.
     * defaultHeaders() gets no explicit token here, so the provider's token is always used. A null
     * body skips setBody. The GET callers pass EmptyContent, which is not null and is therefore
     * still set.
     */
    private suspend inline fun <reified T, reified B : Any> request(
        url: String,
        method: HttpMethod,
        body: B?
    ): Result<T> = withErrorHandling(true) {
        Result.success(httpClient.request(url) {
            this.method = method
            defaultHeaders()
            if (body != null) {
                setBody(body)
            }
        }.body<T>())
    }
}
