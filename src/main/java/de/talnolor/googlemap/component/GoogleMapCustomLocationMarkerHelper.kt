/*
 * Replaces the map's built-in my-location dot with a flat bitmap marker and a translucent accuracy
 * circle, both added hidden at 0,0 by start and removed by stop. start turns the built-in layer
 * off and, when a rotation listener exists, marks it as using the custom marker and starts its
 * updates through a DispatchingListener. stop reverses this: it re-enables the built-in layer only
 * when fine-location permission is granted, then detaches the listener from the bearing provider
 * and location service.
 */
package de.talnolor.googlemap.component

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.RemoteException

import com.google.android.gms.maps.model.LatLng

import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.positioning.BearingProvider

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import androidx.core.graphics.ColorUtils as ColorHelper
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import talnolor.DispatchingListener
import com.google.android.gms.maps.model.RuntimeRemoteException as MapRemoteException
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import de.talnolor.utils.hasPermission

class GoogleMapCustomLocationMarkerHelper(val icon: Bitmap, val color: Int) : GoogleMapMyLocationMarkerRotationHelper() {
    var locationMarker: Marker? = null
    var accuracyCircle: Circle? = null

    @SuppressLint("MissingPermission")
    override fun start() {
        // A second start does nothing while a marker exists, so overlays are never added twice.
        if (locationMarker != null) return

        googleMap.setMyLocationEnabled(false)

        val markerOptions = MarkerOptions()
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon))
        markerOptions.anchor(0.5f, 0.5f)
        markerOptions.flat(true)
        markerOptions.zIndex(10000f)
        markerOptions.position(LatLng(0.0, 0.0))
        markerOptions.visible(false)
        locationMarker = googleMap.addMarker(markerOptions)

        val circleOptions = CircleOptions()
        // Alpha 50 of 255 gives the fill about 20% opacity, while the outline keeps the full
        // color.
        val colorAlpha = ColorHelper.setAlphaComponent(color, 50)
        circleOptions.fillColor(colorAlpha)
        circleOptions.strokeWidth(2.5f)
        circleOptions.strokeColor(color)
        // z-index 10001 is above the marker's 10000, so the circle is drawn over the marker.
        circleOptions.zIndex(10001f)
        circleOptions.center(LatLng(0.0, 0.0))
        circleOptions.visible(false)
        accuracyCircle = try {
            googleMap.addCircle(circleOptions)
        } catch (e: RemoteException) {
            throw MapRemoteException(e)
        }

        rotationListener?.let { r ->
            r.useCustomMarker = true
            r.startUpdates(DispatchingListener(6, this))
        }
    }

    @SuppressLint("MissingPermission")
    override fun stop() {
        val localContext = context
        if (localContext != null && localContext.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            googleMap.setMyLocationEnabled(true)

        rotationListener?.apply {
            BearingProvider.getInstance(appContext).deregisterListener(this)
            locationService?.cancelRequest(locationRequest)
            locationService = null
            locationRequest = null
            listener = null
        }

        locationMarker?.remove()
        // Clearing the reference lets start's null check pass again, so a later start creates
        // fresh overlays.
        locationMarker = null

        accuracyCircle?.let {
            try {
                it.remove()
            } catch (e: RemoteException) {
                throw MapRemoteException(e)
            }
        }
        accuracyCircle = null
    }

    override fun setBearingMode(mode: BearingUpdateMode) {
        // The custom marker ignores the bearing mode
    }
}
