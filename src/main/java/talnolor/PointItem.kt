/*
 * A location marker that passes its type, context, point and priority straight to
 * LocationMarkerBase.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GeoPoint

class PointItem(
    type: Int,
    context: Context,
    point: GeoPoint,
    priority: Int?
) : LocationMarkerBase(type, context, point, priority)
