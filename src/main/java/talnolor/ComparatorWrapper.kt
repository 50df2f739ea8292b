/*
 * Adapts a two-argument function to Comparator, truncating its Number result with toInt.
 */
package talnolor

class ComparatorWrapper(val function: Function2<Any?, Any?, Number>) :
    Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        return function(a, b).toInt()
    }
}
