package talnolor

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Button listener of confirmation dialogs; [kind] selects how [first] and [second] are read.
 * Kind 2: the delete confirmation of a push channel row ([DispatchingClickListener2] kind 12), with
 * the [PushChannelAdapter] as [first] and the [PushChannel] as [second]: deletes the channel on the
 * server and then locally, in the adapter's lifecycle scope.
 */
class DispatchingDialogClickListener(val kind: Int, val first: Any?, val second: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            else -> {
                val adapter = first as PushChannelAdapter
                val channel = second as PushChannel
                adapter.lifecycleOwner.lifecycleScope.launch(block = RemoveChannelCoroutine(adapter, channel))
            }
        }
    }
}
