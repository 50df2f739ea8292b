/*
 * Returns JsonArraySerializer's descriptor whenever it is invoked as a no-argument function.
 */
package talnolor

object DefaultOperationFactory : () -> Any? {
    override fun invoke(): Any? {
        return JsonArraySerializer.descriptor
    }
}
