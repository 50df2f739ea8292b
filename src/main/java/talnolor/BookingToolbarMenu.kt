package talnolor

/**
 * The toolbar menu of a booking details screen ([RoutePreviewScreen] keeps a reference to it while
 * its view exists).
 */
class BookingToolbarMenu
