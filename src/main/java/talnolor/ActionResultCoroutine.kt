/*
 * Returns the stored group state when invoked; a null state throws.
 */
package talnolor

class ActionResultCoroutine(private val result: ConnectionGroupState?) {
    suspend operator fun invoke(): ConnectionGroupState {
        return result!!
    }
}
