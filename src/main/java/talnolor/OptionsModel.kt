package talnolor

/** The state behind the saved addresses screen; it carries out the requests the screen makes. */
class OptionsModel {
    /** Carries out [action] at once. */
    fun request(action: Runnable) {
        action.run()
    }
}
