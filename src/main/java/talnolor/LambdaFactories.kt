/*
 * Holds two shared function singletons: one returns its argument unchanged, the other compares two
 * values with ==, so null equals only null.
 */
package talnolor

object LambdaFactories {
    val EQUALITY_COMPARATOR: Function2<Any?, Any?, Boolean> = EqualityComparator
    val IDENTITY_SELECTOR: Function1<Any?, Any?> = IdentitySelector
    private object IdentitySelector : Function1<Any?, Any?> {
        override fun invoke(p1: Any?): Any? {
            return p1
        }
    }

    private object EqualityComparator : Function2<Any?, Any?, Boolean> {
        override fun invoke(p1: Any?, p2: Any?): Boolean {
            return p1 == p2
        }
    }
}
