/*
 * Each call returns the descriptor of the JSON null serializer.
 */
package talnolor


import kotlinx.serialization.json.JsonNullSerializer
object DefaultTypeProvider : () -> Any? {
    override fun invoke(): Any? {
        return JsonNullSerializer.descriptor
    }
}
