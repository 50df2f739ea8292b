package talnolor

/**
 * Helper class to forward an error exception to two different error handlers
 */
class ErrorForwarder(
    private val primary: ErrorHandler,
    private val secondary: ErrorHandler
) : Function1<Throwable?, Unit> {

    /**
     * A null throwable reaches neither handler. Otherwise the primary handler always runs before
     * the secondary one.
     */
    override fun invoke(e: Throwable?) = e?.let {
        primary.handle(it)
        secondary.handle(it)
    } ?: Unit

}
