package talnolor

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import de.talnolor.data.GeoPoint
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.maps.LocationParams
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer

/**
 * Marker of a live map vehicle on the Google map: the product icon at the vehicle's position, a flat
 * arrow turned to its heading underneath, and the info label below it when one is shown.
 */
class GoogleJourneyMarker(
    private val params: NearbyJourneyParams,
    icon: Bitmap,
    private var arrow: Bitmap?,
    component: GoogleMapComponent
) : GoogleMapMarker(icon, component, null, params.journey.name) {
    var arrowMarker: Marker? = null
    var labelMarker: Marker? = null
    /** Set once the marker was removed, so late updates do not bring the arrow back. */
    @Volatile
    var removed = false
    private var map: GoogleMap? = null
    private var infoBelowDrawer: LiveMapMarkerInfoBelowDrawer? = null
    private val heading = IntArray(1)

    /** An explicitly set position, else the vehicle's current (interpolated) position. */
    override fun getPosition(): GeoPoint? =
        super.getPosition() ?: params.journey.getCurrentPos(System.currentTimeMillis(), heading, true)

    override fun addToMap(map: GoogleMap) {
        super.addToMap(map)
        this.map = map
        val arrowBitmap = arrow
        if (arrowBitmap != null) {
            arrowMarker = addArrowMarker(map, arrowBitmap, heading[0].toFloat())
        }
        updateLabel()
    }

    override fun markInvalid() {
        synchronized(this) {
            removed = true
            arrowMarker?.remove()
            arrowMarker = null
        }
        labelMarker?.remove()
        labelMarker = null
        super.markInvalid()
    }

    override fun setPosition(position: GeoPoint?) {
        super.setPosition(position)
        if (position != null) {
            arrowMarker?.position = toLatLng(position)
            labelMarker?.position = toLatLng(position)
        }
    }

    /** The heading turns the arrow; the product icon stays upright. */
    override fun setRotation(rotation: Float) {
        this.rotation = rotation
        arrowMarker?.rotation = rotation
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        arrowMarker?.isVisible = visible
        labelMarker?.isVisible = visible
    }

    override fun setArrow(arrow: Bitmap?) {
        synchronized(this) {
            this.arrow = arrow
            if (removed) return
            val marker = arrowMarker
            if (arrow == null) {
                marker?.remove()
                arrowMarker = null
            } else if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(arrow))
            } else {
                val currentMap = map ?: return
                arrowMarker = addArrowMarker(currentMap, arrow, rotation)
            }
        }
    }

    /** The flat arrow under the icon, at the marker's position and turned by [rotation]. */
    private fun addArrowMarker(map: GoogleMap, arrow: Bitmap, rotation: Float): Marker? =
        map.addMarker(
            MarkerOptions()
                .position(toLatLng(getPosition()))
                .icon(BitmapDescriptorFactory.fromBitmap(arrow))
                .anchor(0.5f, 0.5f)
                .flat(true)
                .rotation(rotation)
                .visible(isVisible)
                .zIndex(getZIndex() - 0.5f)
        )

    override fun setInfoBelowDrawer(infoBelowDrawer: LiveMapMarkerInfoBelowDrawer?) {
        this.infoBelowDrawer = infoBelowDrawer
        updateLabel()
    }

    override fun setAdditionalInfosBelowVisible(mapFeatures: Int, context: Context) {
        setInfoBelowDrawer(LiveMapMarkerInfoBelowDrawer.getInstance(this, mapFeatures, context, infoBelowDrawer))
    }

    override fun getInfoBelowDrawer(): LiveMapMarkerInfoBelowDrawer? = infoBelowDrawer

    /** Puts the label bitmap of the info drawer below the marker, or takes the label away. */
    private fun updateLabel() {
        val drawer = infoBelowDrawer
        val bitmap = drawer?.generateBitmap(true)
        if (drawer == null || bitmap == null) {
            labelMarker?.remove()
            labelMarker = null
            return
        }
        val label = labelMarker
        if (label != null) {
            label.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
            label.setAnchor(0.5f, drawer.getAnchorYBelowMarker(rotation))
        } else {
            labelMarker = map?.addMarker(
                MarkerOptions()
                    .position(toLatLng(getPosition()))
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5f, drawer.getAnchorYBelowMarker(rotation))
                    .visible(isVisible)
                    .zIndex(getZIndex())
            )
        }
    }

    override fun setSelected(selected: Boolean, context: Context) {
        this.selected = selected
    }

    override fun getLocationParams(): LocationParams? = null

    override fun getJourneyParams(): NearbyJourneyParams = params

    override fun remove() {
        mapComponent.removeMarker(params.journey)
    }
}
