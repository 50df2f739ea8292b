/*
 * Codec callback that does nothing, for callers that need a function value.
 */
package talnolor

object NoOpLambda : Function1<SubscriptionCodec,Unit> {
    override fun invoke(codec: SubscriptionCodec) {}
}
