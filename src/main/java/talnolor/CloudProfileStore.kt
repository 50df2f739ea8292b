package talnolor

/**
 * The request profiles of the user's cloud account (CLOUD_PROFILES_ENABLED). The store keeps and
 * serves the profiles on the device through a [RequestProfileRepository]; see [RequestProfileApi].
 */
class CloudProfileStore : RequestProfileApi by RequestProfileRepository(RequestProfileSerializer())
