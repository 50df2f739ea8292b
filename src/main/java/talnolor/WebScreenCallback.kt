package talnolor

/**
 * What a [TicketingActivity] holds of the attached ticket web screen.
 */
class WebScreenCallback(val screen: TicketWebFragment)
