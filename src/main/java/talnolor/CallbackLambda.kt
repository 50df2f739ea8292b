/*
 * Ignores its string argument and calls onCallback on the wrapped receiver.
 */
package talnolor

internal class CallbackLambda(private val target: CallbackReceiver) : (String) -> Unit {
    override fun invoke(p1: String) {
        target.onCallback()
    }
}
