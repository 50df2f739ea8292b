/*
 * Turns a failed HTTP response into a failed Result carrying its body as an SpfException.
 */
package talnolor

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import talnolor.SpfService.SpfException

internal suspend inline fun ResponseException.errorRecovery(): Result<Nothing> =
    Result.failure(SpfException(response.call.body<ErrorDto?>()))
