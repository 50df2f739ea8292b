package talnolor

/**
 * Holds whether a screen is loading (see [RentalOverviewFragment]).
 */
interface LoadingStateViewModel {
    fun setLoading(loading: Boolean)
}
