package talnolor

/**
 * Provider specific booking properties that name a contact of the provider.
 */
interface ContactHolder {
    val contact: ProviderContact?
}
