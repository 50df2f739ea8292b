package talnolor

private suspend inline fun SpfService.tokenProvider(): String? {
    // Returns null when no token is configured under this key.
    return RuntimeConfigProvider.provideConfig(context, "de.talnolor.auth.TOKEN", null)
}

/** Gives the sign-in token the sales platform requests carry; null when none is configured. */
internal class TokenProvider(private val service: SpfService) {
    suspend operator fun invoke(): String? = service.tokenProvider()
}
