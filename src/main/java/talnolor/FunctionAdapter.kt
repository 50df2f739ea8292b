/*
 * Wraps a Kotlin function as a java.util.function.Function, passing each apply call through.
 */
package talnolor

import java.util.function.Function

class FunctionAdapter(val function: (Any?) -> Any?) : Function<Any?, Any?> {
	override fun apply(t: Any?): Any? {
		return function(t)
	}
}
