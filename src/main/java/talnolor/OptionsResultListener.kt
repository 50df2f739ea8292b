package talnolor

import android.os.Bundle
import de.talnolor.utils.getRequestParams

/**
 * Receives the result of the request options screen. The kind selects the target type; the
 * options screen edited a copy of the target's request, which the result carries back into the
 * target's request, and the target updates what it shows of them.
 */
class OptionsResultListener(private val kind: Int, private val target: Any) : ResultListener {
    override fun onResult(result: Bundle, requestKey: String) {
        when (kind) {
            else -> (target as ConnectionRequestFragment).run {
                result.getRequestParams<ConnectionRequest>(RefreshScreen.RESULT_PARAMS)?.let { requestHolder.set(it) }
                viewModel.updateOptions()
            }
        }
    }
}
