package talnolor

/**
 * The navigation stacks of the main activity.
 */
class NavigationStack {
    enum class Kind {
        MAIN
    }
}
