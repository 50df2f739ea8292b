/*
 * Converts between ErrorCode values, Throwables and Kotlin Result failures, with ServiceException
 * carrying the ErrorCode in both directions.
 */
package de.talnolor.utils

import talnolor.ErrorCode
import talnolor.ServiceException

fun ErrorCode.getMessageIdentifierForRequestError(): String {
    // Only server connection errors add an underscore and the detail to the key; any other kind
    // gives haf_error_code_ plus the kind name.
    val suffix = if (code == ErrorCode.Kind.SERVER_CONNECTION_ERROR) {
        "_" + detail
    } else {
        ""
    }
    return "haf_error_code_" + code.name + suffix
}

fun <T> ErrorCode.Kind.toFailure(): Result<T> = Result.failure(ServiceException(this, null))

@JvmOverloads
fun Throwable.toRequestError(fallbackMessage: String = localizedMessage ?: "", fallbackErrorCode: ErrorCode.Kind = ErrorCode.Kind.CGI_FAIL): ErrorCode {
    return if (this is ServiceException) {
        details
    } else {
        ErrorCode(fallbackErrorCode, fallbackMessage, null)
    }
}

internal fun <T> ErrorCode.toFailure(): Result<T>? {
    // Kind NONE gives null rather than a failure.
    return (if (code != ErrorCode.Kind.NONE) this else null)?.let { Result.failure(ServiceException(it)) }
}
