package talnolor

import android.content.DialogInterface

/** Cancelling the progress dialog stops the connection lookup of [handler]. */
class LoaderCancelListener(private val handler: ConnectionAboHandler) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        handler.cancel()
    }
}
