/*
 * Ignores its Throwable argument and formats the exception captured at construction into an error
 * message.
 */
package talnolor

import android.content.Context
import de.talnolor.utils.ErrorMessageFormatter

class ErrorMessageFunction(
	private val context: Context,
	private val exception: Exception,
) : (Throwable) -> Any? {
	override fun invoke(error: Throwable): Any? =
		ErrorMessageFormatter.formatErrorForOutput(context, exception)
}
