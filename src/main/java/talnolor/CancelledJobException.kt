/*
 * Cancellation error carrying a CameraJob, equal by message, job and cause, and built without a
 * stack trace.
 */
package talnolor

import java.util.concurrent.CancellationException

class CancelledJobException(
    message: String,
    cause: Throwable?,
    @JvmField @Transient val job: CameraJob
) : CancellationException(message), CopyableError {

    /**
     * Offers no copy: the result is always null.
     */
    override fun createCopy(): Throwable? = null

    override fun equals(other: Any?): Boolean {
        return other === this ||
                other is CancelledJobException && other.message == message && other.job == job && other.cause == cause
    }

    override fun hashCode(): Int =
        (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String =
        super.toString() + "; job=$job"

    override fun fillInStackTrace(): Throwable {
        // The Throwable constructor calls this before job is assigned, so it must not touch job.
        stackTrace = emptyArray()
        return this
    }

    init {
        if (cause != null) initCause(cause)
    }
}
