package talnolor

/**
 * Where the loading of a departure or arrival board stands.
 */
enum class LoadingState {
    LOADING,
    SUCCESS,
    ERROR
}
