/*
 * Ignores the Boolean it receives and only triggers the flag's recomputation.
 */
package talnolor

internal class ErrorAbsentValueUpdater(private val flag: ErrorAbsentFlag) : (Boolean?) -> Unit {

   override fun invoke(value: Boolean?) = flag.recompute()

}
