/*
 * True only for a non-null list with at least one element.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer

internal class NonEmptyListPredicate : Transformer<List<*>?, Boolean> {
   override fun apply(list: List<*>?) = list != null && list.isNotEmpty()
}
