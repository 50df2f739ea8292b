package talnolor

/**
 * The kind of vehicle of an eMobil booking: an e-car, a pedelec, or one the app does not know
 * (see [OrderViewModel.getVehicleType], which reads it from the booked offer).
 */
enum class VehicleType {
    TYPE_UNKNOWN,
    TYPE_PEDELEC,
    TYPE_ECAR,
}
