/*
 * Wraps a MapCircle as a MapShapeComponent: the constructor copies the circle's center, radius,
 * colors, width, z-index, highlight flag and style into mutable fields, and the getters and
 * setters then work on those copies, not on the circle. The mode picks the drawing backend: mode 1
 * creates a CircleOverlay around this component at construction, while mode 0 waits for a Google
 * Maps Circle to be assigned through the circle property. markInvalid and remove act on that
 * backend object.
 */
package talnolor

import android.os.RemoteException
import de.talnolor.data.GeoPoint
import de.talnolor.maps.MapCircle
import de.talnolor.maps.ShapeStyle
import de.talnolor.maps.marker.MapShapeComponent
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.RuntimeRemoteException as MapRemoteException

class MapObjectComponent(circle: MapCircle, private val mode: Int) : MapShapeComponent {
    private var center: GeoPoint? = null
    private var radius: Float = 0f
    private var colorBg: Int = 0
    private var colorFg: Int = 0
    private var width: Float = 0f
    private var zIndex: Float = 0f
    private var highlight: Boolean = false
    private var visible: Boolean = false
    private var style: ShapeStyle? = null
    /**
     * Backend object, a Google Maps Circle in mode 0 or the overlay in mode 1; read by mapObject,
     * circle, markInvalid and remove.
     */
    private var owner: Any? = null

    /**
     * Not taken from the circle, so both start at 0 until set.
     */
    private var outlineWidth: Float = 0f
    private var outlineZIndex: Float = 0f

    init {
        center = circle.getCenter()
        radius = circle.getRadius()
        colorBg = circle.getColorBg()
        colorFg = circle.getColorFg()
        width = circle.getWidth()
        // Lifted by 1005 above the circle's own value, so a circle with z-index 3 yields 1008.
        zIndex = circle.getZIndex() + 1005f
        highlight = circle.getHighlight()
        // Visibility is not copied; a new component always starts visible.
        visible = true
        style = circle.getStyle()

        // Any mode other than 1 leaves owner null here.
        if (mode == 1) {
            val overlay = CircleOverlay(this)
            owner = overlay
        }
    }

    /**
     * No identifier is kept, so callers always get null.
     */
    override fun getId(): String? {
        return null
    }

    /** The object drawn for this component: the [CircleOverlay] in mode 1, else what was assigned. */
    val mapObject: Any?
        get() = owner

    fun getRadius(): Float = radius

    /** The circle drawn on a Google map for this component (mode 0); set once it was added. */
    var circle: Circle?
        get() = owner as? Circle
        set(value) {
            // Overwrites owner in any mode, including a mode 1 overlay.
            owner = value
        }

    /**
     * Here and in the accessors below, both when branches read or write the same field, so the
     * result does not depend on mode.
     */
    fun getCenter(): GeoPoint? {
        return when (mode) {
            0 -> center
            else -> center
        }
    }

    override fun getColor(): Int {
        return when (mode) {
            0 -> colorBg
            else -> colorBg
        }
    }

    override fun setColor(value: Int) {
        when (mode) {
            0 -> colorBg = value
            else -> colorBg = value
        }
    }

    /**
     * Outline state shares the fields copied from the circle: this flag is highlight, and the
     * outline color below is colorFg.
     */
    override fun getHasOutline(): Boolean {
        return when (mode) {
            0 -> highlight
            else -> highlight
        }
    }

    override fun setHasOutline(value: Boolean) {
        when (mode) {
            0 -> highlight = value
            else -> highlight = value
        }
    }

    override fun getOutlineColor(): Int {
        return when (mode) {
            0 -> colorFg
            else -> colorFg
        }
    }

    override fun setOutlineColor(value: Int) {
        when (mode) {
            0 -> colorFg = value
            else -> colorFg = value
        }
    }

    override fun getOutlineWidth(): Float {
        return when (mode) {
            0 -> outlineWidth
            else -> outlineWidth
        }
    }

    override fun setOutlineWidth(value: Float) {
        when (mode) {
            0 -> outlineWidth = value
            else -> outlineWidth = value
        }
    }

    override fun getOutlineZIndex(): Float {
        return when (mode) {
            0 -> outlineZIndex
            else -> outlineZIndex
        }
    }

    override fun setOutlineZIndex(value: Float) {
        when (mode) {
            0 -> outlineZIndex = value
            else -> outlineZIndex = value
        }
    }

    override fun getStyle(): ShapeStyle? {
        return when (mode) {
            0 -> style
            else -> style
        }
    }

    override fun setStyle(value: ShapeStyle?) {
        when (mode) {
            0 -> style = value
            else -> style = value
        }
    }

    override fun getWidth(): Float {
        return when (mode) {
            0 -> width
            else -> width
        }
    }

    override fun setWidth(value: Float) {
        when (mode) {
            0 -> width = value
            else -> width = value
        }
    }

    override fun getZIndex(): Float {
        return when (mode) {
            0 -> zIndex
            else -> zIndex
        }
    }

    override fun setZIndex(value: Float) {
        when (mode) {
            0 -> zIndex = value
            else -> zIndex = value
        }
    }

    override fun isVisible(): Boolean {
        return when (mode) {
            0 -> visible
            else -> visible
        }
    }

    override fun setVisible(value: Boolean) {
        when (mode) {
            0 -> visible = value
            else -> visible = value
        }
    }

    /**
     * In mode 0 removes the assigned Circle from the map, or does nothing if none was assigned;
     * other modes invalidate the overlay instead. remove runs the same steps.
     */
    override fun markInvalid() {
        when (mode) {
            0 -> {
                val c = owner as Circle?
                if (c != null) {
                    try {
                        c.remove()
                    } catch (e: RemoteException) {
                        // Wraps the checked RemoteException in the maps library's unchecked
                        // RuntimeRemoteException, so callers need not catch it.
                        throw MapRemoteException(e)
                    }
                }
            }
            else -> {
                // Requires owner to be a MapOverlay; if it is null, as in a mode other than 0 or
                // 1, the cast throws.
                val overlay = owner as MapOverlay
                overlay.invalidate()
            }
        }
    }

    override fun remove() {
        when (mode) {
            0 -> {
                val c = owner as Circle?
                if (c != null) {
                    try {
                        c.remove()
                    } catch (e: RemoteException) {
                        throw MapRemoteException(e)
                    }
                }
            }
            else -> {
                val overlay = owner as MapOverlay
                overlay.invalidate()
            }
        }
    }
}
