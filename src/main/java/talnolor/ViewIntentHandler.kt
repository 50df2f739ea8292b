package talnolor

/**
 * Handler for intents with action VIEW, registered with an [IntentHandlerHost].
 */
fun interface ViewIntentHandler : IntentHandler
