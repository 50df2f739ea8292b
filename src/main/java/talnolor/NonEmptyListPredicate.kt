package talnolor

/**
 * A null list counts as empty.
 */
internal class NonEmptyListPredicate : Transformer<List<*>?, Boolean> {
   override fun apply(list: List<*>?) = list != null && list.isNotEmpty()
}
