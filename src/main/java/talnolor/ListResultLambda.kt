/*
 * Ignores the list it gets and returns value, which is initialized to null.
 */
package talnolor

class ListResultLambda : Function1<List<*>, Serializer<Any>?> {
    val value: Serializer<Any>? = null

    override fun invoke(it: List<*>): Serializer<Any>? {
        return value
    }
}
