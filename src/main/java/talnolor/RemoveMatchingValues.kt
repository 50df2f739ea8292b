/*
 * Appends a header's values to the validator, leaving out any value already listed under that name
 * in its isMutable map. A name with no entry keeps all its values, and repeated values that are
 * kept stay repeated.
 */
package talnolor

internal class RemoveMatchingValues(private val store: HttpHeaderValidator) :
    Function2<String, List<String?>, Unit> {
    override fun invoke(name: String, values: List<String?>) {
        val containedNames = store.isMutable[name]
        val namesSet =
            (if (containedNames != null) ListUtils.toSet(containedNames) else null) ?: EmptyValueSet.INSTANCE
        val filteredValues = ArrayList<String?>()
        val iterator2 = values.iterator()
        while (iterator2.hasNext()) {
            val next = iterator2.next()
            if (!namesSet.contains(next)) {
                filteredValues.add(next)
            }
        }
        store.appendAll(name, filteredValues)
    }

}
