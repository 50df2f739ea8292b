/*
 * A shared no-op callback that does nothing and returns Unit.
 */
package talnolor

object EmptyUnitProvider : () -> Unit {
    override fun invoke() {
    }
}
