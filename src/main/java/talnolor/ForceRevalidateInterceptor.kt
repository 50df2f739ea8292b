package talnolor

import io.ktor.client.plugins.api.OnRequestContext
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders

/** Asks with "Cache-Control: no-cache", so a cached response is revalidated with the server before it is used. */
class ForceRevalidateInterceptor : suspend (OnRequestContext, HttpRequestBuilder, Any) -> Unit {
    override suspend fun invoke(context: OnRequestContext, request: HttpRequestBuilder, content: Any) {
        if (!request.headers.contains(HttpHeaders.CacheControl)) {
            request.headers.append(HttpHeaders.CacheControl, "no-cache")
        }
    }
}
