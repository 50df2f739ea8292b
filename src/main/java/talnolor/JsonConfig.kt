/*
 * Holds one shared Json parser that skips unknown keys when decoding.
 */
package talnolor

import kotlinx.serialization.json.Json

object JsonConfig {

    val json = Json {
        ignoreUnknownKeys = true
    }
}
