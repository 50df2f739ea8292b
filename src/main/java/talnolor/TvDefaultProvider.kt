/*
 * Provider function that always returns the value of the empty KeyedStore.
 */
package talnolor

object TvDefaultProvider : () -> Any? {
    override fun invoke(): Any? {
        return KeyedStore.EmptyStore.value
    }
}
