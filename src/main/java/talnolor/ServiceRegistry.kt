package talnolor

/**
 * Application-wide services that are set up once in the application.
 */
object ServiceRegistry {
    @JvmStatic
    var callbackResult: CallbackResult? = null
}
