/*
 * Parameterless function object that returns EMPTY_BYTE_READ_CHANNEL on every call.
 */
package talnolor

object EmptyProvider : Function0<Any> {

    override fun invoke(): Any = EMPTY_BYTE_READ_CHANNEL
}
