/*
 * A no-argument function that returns a new Provider of the given fragment on each call.
 */
package talnolor

class ProviderLambda(val outer: ConnectionRequestFragment) : Function0<Any> {
    override fun invoke(): Any {
        return outer.Provider()
    }
}
