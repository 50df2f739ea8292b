/*
 * Discards the Boolean passed in and triggers the error-present flag's recomputation.
 */
package talnolor

internal class ErrorPresentValueUpdater(private val flag: ErrorPresentFlag) : (Boolean?) -> Unit {

   override fun invoke(value: Boolean?) = flag.recompute()

}
