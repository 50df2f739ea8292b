/*
 * Picks a start/end pair from whichever input fits the request type. Location-only requests use
 * LocationRequestParams; others use the source's start and end, or its coordinates with a null
 * end.
 */
package talnolor

internal object LocationPairMapper : (RequestType?, RequestParams?, RequestSource?) -> Pair<Any?, Any?>? {

   override fun invoke(
      requestType: RequestType?,
      params: RequestParams?,
      source: RequestSource?
   ): Pair<Any?, Any?>? = when {
      // Any other combination of type, params and source gives null.
      requestType.isLocationOnly && params is LocationRequestParams -> Pair(params.startLocation, params.targetLocation)
      !requestType.isLocationOnly && source is GefosOfferRequestProperties -> Pair(source.start, source.end)
      !requestType.isLocationOnly && source is CoordinateSource -> Pair(
         Coordinates(
            source.latitude,
            source.longitude
         ), null
      )

      else -> null
   }

}
