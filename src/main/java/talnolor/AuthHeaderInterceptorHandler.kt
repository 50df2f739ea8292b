package talnolor

import io.ktor.client.plugins.api.OnRequestContext
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders

/** Adds the Basic authorization header [basicAuth] to every request whose URL starts with [authUrl]. */
class AuthHeaderInterceptor(private val authUrl: String, private val basicAuth: String) :
    suspend (OnRequestContext, HttpRequestBuilder, Any) -> Unit {
    override suspend fun invoke(context: OnRequestContext, request: HttpRequestBuilder, content: Any) {
        if (request.url.buildString().startsWith(authUrl)) {
            request.headers.append(HttpHeaders.Authorization, "Basic $basicAuth")
        }
    }
}
