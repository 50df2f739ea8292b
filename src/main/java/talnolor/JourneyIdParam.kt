package talnolor

/**
 * The id of one journey whose details are asked for in a journey list request.
 */
class JourneyIdParam(val journeyId: String?)
