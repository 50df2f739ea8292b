package talnolor

/**
 * An activity that lets a screen take over the handling of VIEW intents.
 */
interface IntentHandlerHost {
    fun registerIntentHandler(intentHandler: ViewIntentHandler)

    fun unregisterViewHandler()
}
