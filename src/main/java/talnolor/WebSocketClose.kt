/*
 * Sends a close frame with the given reason and flushes; closeNormally uses the NORMAL close code.
 */
package talnolor

import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession

suspend fun WebSocketSession.close(reason: CloseReason): Unit {
    // Any Throwable from send or flush is swallowed, so close never throws to its caller.
    try {
        send(Frame.Close(reason))
        flush()
    } catch (ignore: Throwable) {
    }
}

suspend fun WebSocketSession.closeNormally() {
    close(CloseReason(CloseReason.Codes.NORMAL, ""))
}
