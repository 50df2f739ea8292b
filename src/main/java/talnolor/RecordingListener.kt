/*
 * Wraps a ConnectionListActions delegate. onError, updateConnection, requestLoadFor and onCancel
 * store their latest call in recorder.callbacks under key, replacing any earlier entry. All seven
 * methods forward to the delegate only while recorder.running is true. requestLoad, onComplete and
 * requestAction are never recorded, so they are lost when not running.
 */
package talnolor

internal class RecordingListener(
    private val recorder: CallbackRegistry,
    private val key: ConnectionRequest,
    private val delegate: ConnectionListActions,
) : ConnectionListActions {

    override fun onError(errorCode: ErrorCode?) {
        // The arguments are spread into the Invocation vararg and stored in call order, with nulls
        // included.
        recorder.callbacks[key] = CallbackRegistry.Invocation(CallbackRegistry.MethodType.OnError, *arrayOf(errorCode))
        if (recorder.running) {
            delegate.onError(errorCode)
        }
    }

    override fun updateConnection(connection: Connection, list: ConnectionSearchResult?) {
        recorder.callbacks[key] = CallbackRegistry.Invocation(CallbackRegistry.MethodType.OnConnectionFound, *arrayOf(connection, list))
        if (recorder.running) {
            delegate.updateConnection(connection, list)
        }
    }

    /**
     * This is forward-only, and nothing is recorded for it.
     */
    override fun requestLoad(mode: ConnectionListActions.LoadMode?) {
        if (recorder.running) {
            delegate.requestLoad(mode)
        }
    }

    override fun requestLoadFor(mode: ConnectionListActions.LoadMode?, list: ConnectionSearchResult?) {
        recorder.callbacks[key] = CallbackRegistry.Invocation(CallbackRegistry.MethodType.OnConnectionsChanged, *arrayOf(mode, list))
        if (recorder.running) {
            delegate.requestLoadFor(mode, list)
        }
    }

    override fun onComplete() {
        if (recorder.running) {
            delegate.onComplete()
        }
    }

    override fun requestAction(mode: ConnectionListActions.LoadMode?) {
        if (recorder.running) {
            delegate.requestAction(mode)
        }
    }

    override fun onCancel() {
        // onCancel has no arguments, so an empty array is stored.
        recorder.callbacks[key] = CallbackRegistry.Invocation(CallbackRegistry.MethodType.OnCancel, *arrayOf<Any?>())
        if (recorder.running) {
            delegate.onCancel()
        }
    }
}
