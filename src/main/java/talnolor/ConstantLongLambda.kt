/*
 * Function that ignores its argument and returns the stored Long.
 */
package talnolor

internal class ConstantLongLambda(private val value: Long) : (Any?) -> Long {
    override fun invoke(p1: Any?): Long {
        return this.value
    }
}
