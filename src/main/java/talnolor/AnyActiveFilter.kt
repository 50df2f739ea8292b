/*
 * Fold step: the result stays true once any element is an ActiveFilter.
 */
package talnolor

object AnyActiveFilter : (Boolean, ContextChain.Element) -> Boolean {
    override fun invoke(acc: Boolean, element: ContextChain.Element): Boolean = acc || element is ActiveFilter
}
