/*
 * Holds an operation's name, whether it succeeded, and any thrown exception.
 */
package talnolor

data class OperationResult(
    val operation: String,
    val success: Boolean,
    val exception: Throwable?
)
