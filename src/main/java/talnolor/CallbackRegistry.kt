/*
 * Keeps callback invocations in insertion order, keyed by any object, plus a running flag that
 * other threads can read.
 */
package talnolor

class CallbackRegistry {
    var callbacks = LinkedHashMap<Any, Invocation>()

    @Volatile
    var running = true

    enum class MethodType {
        OnError,
        OnCancel,
        OnConnectionsChanged,
        OnConnectionFound
    }

    class Invocation(
        val methodType: MethodType,
        vararg val params: Any?
    )
}
