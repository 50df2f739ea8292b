/*
 * Dismiss listener that resumes a suspended coroutine with `Unit`. If the coroutine was already
 * cancelled, the resume is ignored.
 */
package talnolor

import android.content.DialogInterface
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnDismissListener(private val continuation: CancellableContinuation<Unit>) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        continuation.resume(Unit)
    }
}
