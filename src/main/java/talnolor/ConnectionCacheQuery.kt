package talnolor

import android.content.Context

/**
 * The connection cache of the favorite connection pages: [CallbackRegistry] keeps the last outcome
 * of each page's request (recorded by a [RecordingListener]). Hands [callback] the recorded outcome
 * of [request]; searches again when none is recorded yet or [needsRefresh] is set. Without a
 * context no search starts.
 */
fun CallbackRegistry.queryIfCacheMissesOrNeedsRefresh(
    request: ConnectionRequest,
    callback: ConnectionRequestCallback,
    context: Context?,
    needsRefresh: Boolean,
) {
    val recorded = callbacks[request]
    if (recorded != null && !needsRefresh) {
        val params = recorded.params
        when (recorded.methodType) {
            CallbackRegistry.MethodType.OnError -> callback.onError(params[0] as ErrorCode?)
            CallbackRegistry.MethodType.OnCancel -> callback.onCancel()
            CallbackRegistry.MethodType.OnConnectionsChanged ->
                callback.requestLoadFor(params[0] as ConnectionListActions.LoadMode?, params[1] as ConnectionSearchResult?)
            CallbackRegistry.MethodType.OnConnectionFound ->
                callback.updateConnection(params[0] as Connection, params[1] as ConnectionSearchResult?)
        }
        return
    }
    if (context == null) {
        return
    }
    val recorder = RecordingListener(this, request, callback)
    SearchRequestWrapper(HciConnectionDataSource(context), request).search(RecordingCallback(recorder))
}

/** Passes the outcomes of a search on to [target]. */
private class RecordingCallback(private val target: ConnectionListActions) : ConnectionRequestCallback() {
    override fun onError(errorCode: ErrorCode?) = target.onError(errorCode)

    override fun onCancel() = target.onCancel()

    override fun onComplete() = target.onComplete()

    override fun updateConnection(connection: Connection, connectionList: ConnectionSearchResult?) =
        target.updateConnection(connection, connectionList)

    override fun requestLoadFor(loadMode: ConnectionListActions.LoadMode?, connectionList: ConnectionSearchResult?) =
        target.requestLoadFor(loadMode, connectionList)
}
