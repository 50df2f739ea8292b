/*
 * Checks GooglePolylineUtils in both directions against one fixed pair of three points and their
 * encoded string, and that decoding an empty string gives null rather than an empty list.
 */
package de.talnolor.utils

import de.talnolor.data.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GooglePolylineUtilsTest {
    private val points = listOf(GeoPoint(38.5, -120.2), GeoPoint(40.7, -120.95), GeoPoint(43.252, -126.453))
    private val encoded = "_p~iF~ps|U_ulLnnqC_mqNvxq`@"

    @Test
    fun encodesAndDecodesTheReferencePolyline() {
        assertEquals(encoded, GooglePolylineUtils.encode(points))
        // The round trip only passes if decode gives back points equal to the ones encoded.
        assertEquals(points, GooglePolylineUtils.decode(encoded))
    }

    @Test
    fun emptyInputDecodesToNull() {
        assertNull(GooglePolylineUtils.decode(""))
    }
}
