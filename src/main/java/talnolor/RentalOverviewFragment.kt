package talnolor

/**
 * The overview of the rental offers; its cancel button ends the loading state held by
 * [stateViewModel], a [LoadingStateViewModel] (DispatchingClickListener case 15).
 */
interface RentalOverviewFragment {
    val stateViewModel: Lazy<*>
}
