package talnolor

import android.os.Bundle

/**
 * Receives the result of the request options screen. The kind selects the target type; the
 * options were written into the shared request, so the target only updates what it shows of them.
 */
class OptionsResultListener(private val kind: Int, private val target: Any) : ResultListener {
    override fun onResult(result: Bundle, requestKey: String) {
        when (kind) {
            else -> (target as ConnectionRequestFragment).viewModel.updateOptions()
        }
    }
}
