package talnolor

private suspend inline fun SpfService.tokenProvider(): String? {
    // Returns null when no token is configured under this key.
    return RuntimeConfigProvider.provideConfig(context, "de.talnolor.auth.TOKEN", null)
}
