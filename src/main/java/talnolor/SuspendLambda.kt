/*
 * A base for suspend lambda bodies that pairs a ContinuationImpl with a declared arity. With no
 * completion, toString renders the lambda through Reflection; otherwise it defers to
 * ContinuationImpl.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion), FunctionBase<Any?> {

    override fun toString(): String {
        if (completion == null) {
            val renderLambdaToString = Reflection.renderLambdaToString(this)
            return renderLambdaToString
        } else {
            return super.toString()
        }
    }

    constructor(arity: Int) : this(arity, null)
}
