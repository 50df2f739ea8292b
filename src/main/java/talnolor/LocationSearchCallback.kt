package talnolor

import java.io.Serializable

/**
 * Where a location search hands its result back: the result goes to FragmentResultManager under
 * [resultKey] and carries [resultId] as "LocationSearch.ResultId", so the receiver can tell its
 * requests apart.
 */
class LocationSearchCallback(val resultKey: String, val resultId: Serializable?) : Serializable
