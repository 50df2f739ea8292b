/*
 * Callback that stores each JsonElement it receives in the shared reference, so only the last one
 * is kept.
 */
package talnolor

import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement

class JsonElementCapture(
    val resultRef: Ref.ObjectRef<JsonElement>
) : Function1<JsonElement, Unit> {
    override fun invoke(element: JsonElement) {
        resultRef.element = element
    }
}
