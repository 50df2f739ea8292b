/*
 * Searches for locations through the native kernel as a kernel task and wraps the list in a
 * Result. Each request parameter supplies a location, or a bounding box whose centre stands in for
 * a missing location. Parameters with neither are skipped. For parameters of kind 0, a query is
 * built from the station number, or from the name when the number is 0, while the KernelLock
 * monitor is held.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.request.options.model.RequestOption
import de.talnolor.jni.HLibTalnolorKernel
import de.talnolor.jni.HLibString
import de.talnolor.utils.IconKeyProvider
import java.util.Vector

class KernelLocationRepository(context: Context) : LocationRepository {

    val iconKeyProvider = IconKeyProvider(context)

    override suspend fun search(requestParams: Array<out SearchRequestParams>): Result<ArrayList<Location>> {
        return runKernelTask {
            val list = ArrayList<Location>()

            for (rp in requestParams) {
                var location = rp.location

                if (location == null && rp.isBoundingBox) {
                    val lowerLeft = rp.boundingBoxLL
                    val upperRight = rp.boundingBoxUR
                    // Without a given location the centre of the bounding box is used
                    location = Location("centerofboundingbox", geoPoint = GeoRect(lowerLeft, upperRight).center)
                }

                if (location != null) {
                    if (rp.kind == 0) {
                        // Holding the KernelLock class monitor lets only one thread run this block
                        // at a time.
                        synchronized(KernelLock::class.java) {
                            val results = Vector<Location>()
                            // Example: station number 8000 gives the query "8000", while number 0
                            // falls back to the location name.
                            val query = if (location.stationNumber != 0) {
                                location.stationNumber.toString()
                            } else {
                                location.name
                            }
                            HLibString(0)
                            throw NullPointerException()
                        }
                    }
                    val provider = iconKeyProvider
                    val point = location.requireGeoPoint()
                    Vector<Location>()
                    point.longitudeE6
                    point.latitudeE6
                    HLibTalnolorKernel.getInstance()
                    throw NullPointerException()
                }
            }

            // With no parameters, or none that yield a location, the list stays empty and the
            // result is still a success.
            Result.success(list)
        }
    }

    fun setOption(option: RequestOption<*>, value: String) {
        throw NullPointerException()
    }

}
