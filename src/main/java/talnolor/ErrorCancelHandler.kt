/*
 * A throwable callback that discards the cause and passes null to target.handle.
 */
package talnolor

class ErrorCancelHandler(@JvmField val target: ThrowableHandler) : (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    target.handle(null)
  }
}
