package talnolor

import kotlin.Result as Outcome

/**
 * Hands the [result] of a request the ticket web page made under [key] back to the page. Kind 2 is
 * the result of a payment.
 */
class ResultDispatchRunnable<T>(
    val result: Outcome<T>,
    val target: Any,
    val key: String,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val jsInterface = target as TicketJavaScriptInterface
                // Key and outcome go through toJsLiteral, so they reach the script as JS literals.
                jsInterface.callbackListener.onResult(
                    "javascript:onPaymentResult(" + AppFeatures.toJsLiteral(key) + ',' +
                        AppFeatures.toJsLiteral(result.isSuccess) + ')'
                )
            }
        }
    }
}
