/*
 * A shared function that returns the value held by a ValueHolder.
 */
package talnolor

object PropertyExtractor : kotlin.jvm.functions.Function1<ValueHolder<*>, kotlin.Any?> {
    override fun invoke(it: ValueHolder<*>): kotlin.Any? {
        return it.value
    }
}
