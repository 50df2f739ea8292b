package talnolor

import android.content.Context
import com.google.android.gms.maps.GoogleMap as GoogleMapWrapper

/** Puts a [LineMapObject] on the Google map: a delayed line is drawn when the map exists. */
class LineComponent(private val line: LineMapObject) : MapObjectComponentBase(line) {
    override fun build(context: Context, map: GoogleMapWrapper) {
        if (line.delayed) {
            line.addToMap(map)
        }
    }

    override fun markInvalid() = line.markInvalid()

    override fun remove() = line.remove()
}
