/*
 * A no-op function object; INSTANCE is a shared instance of it.
 */
package talnolor

class UnitLambda : () -> Unit {
    override fun invoke() {
        return Unit
    }

    companion object {
        @JvmField
        val INSTANCE = UnitLambda()
    }
}
