package talnolor

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.JsonTreeReader

class JsonTreeReadDeepRecursive(@JvmField val reader: JsonTreeReader) {
  /**
   * Running in DeepRecursiveScope keeps deep nesting off the thread stack; any unlisted token
   * fails reading.
   */
  suspend fun DeepRecursiveScope<Unit, JsonElement>.readDeep(): JsonElement {
    // picks the element reader by the type of the next token
    return when(reader.a.peekNextToken()) {
      6 -> reader.a(this)
      8 -> reader.c()
      1 -> reader.d(true)
      0 -> reader.d(false)
      else -> reader.a.fail("Can't begin reading element, unexpected token")
    }
  }
}
