package talnolor

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/** JSON bodies are written and read with kotlinx serialization; fields the app does not know are skipped. */
object ConfigureContentNegotiation : (ContentNegotiation.Config) -> Unit {
    override fun invoke(config: ContentNegotiation.Config) {
        config.json(Json { ignoreUnknownKeys = true })
    }
}
