package talnolor

/**
 * The launcher of the taxi booking; its singleton is set up before the booking screen may open
 * ([ScreenChangeObserver] kind 0 reads it first).
 */
class TaxiBookingLauncher {
    companion object {
        @JvmStatic
        lateinit var instance: TaxiBookingLauncher
    }
}
