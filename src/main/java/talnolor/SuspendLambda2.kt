/*
 * Base for suspend lambdas that also report their arity; toString renders the lambda form when
 * there is no completion and the superclass's coroutine form otherwise.
 */
package talnolor

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda2(
    override val arity : Int,
    completion: Continuation<Any?>?
) : RestrictedCoroutine(completion), FunctionBase<Any?> {
    override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) // this is lambda
        else super.toString() // this is a coroutine
}
