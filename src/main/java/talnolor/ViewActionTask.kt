package talnolor

import android.os.RemoteException
import androidx.lifecycle.Observer
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.RuntimeRemoteException as RemoteCallException
import de.talnolor.app.menu.adapter.DrawerEntryHolder
import de.talnolor.app.menu.entries.NavigationMenuEntry
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.ui.view.ProductLineView
import com.google.android.gms.maps.CameraUpdate as MapCameraUpdate

/**
 * Runs one of several posted view actions on [target], selected by [type]. Type 3 is the animated
 * camera move of a map ([onResult]); all other types run as a [Runnable].
 */
class ViewActionTask(val type: Int, val target: Any) : Runnable, CameraUpdateCallback {

    /**
     * Each branch casts target to the type it expects, so a mismatched type and target fail with a
     * ClassCastException when run.
     */
    override fun run() {
        when (type) {
            4 -> {
                val holder = target as DrawerEntryHolder
                // observeForever must be called on the UI thread; every change of the entry list
                // goes to the registered observers, and observers already collected are dropped.
                holder.entryList.observeForever(Observer<List<NavigationMenuEntry>> { entries ->
                    for (reference in holder.observers) {
                        val observer = reference.get()
                        if (observer == null) {
                            holder.observers.remove(reference)
                        } else {
                            observer.onEntryListChanged(ArrayList(entries ?: emptyList()))
                        }
                    }
                })
            }
            9 -> {
                // Offline search preferences may have changed meanwhile: the search button shows
                // the current offline choice again.
                (target as StationTableFragment).searchButton?.updateVisibility()
            }
            10 -> {
                // The lookup is done: the button disabled while it ran can be used again.
                (target as StationTableFragment.LocationResultListener).buttonRef.get()?.isEnabled = true
            }
            13 -> {
                // A completely loaded style shows its layer; there is no earlier layer to remove.
                DeferredActionRunnable(14, target as StyleConfigLoader, null).run()
            }
            19 -> (target as PlannedConnectionsPresenter).params.clear()
            21 -> {
                val fragment = target as PushAboFragment
                fragment.subscriptionHandler.edit(fragment.requireActivity(), NavigationUtils.getNavigation(fragment))
            }
            28 -> {
                val view = target as ProductLineView
                val activity = view.hostActivity
                val screen = view.previewMapScreen
                // The map screen goes into the preview container only while the activity can
                // still commit fragment transactions.
                if (screen != null && !activity.isFinishing && !activity.isDestroyed) {
                    val fragmentManager = activity.supportFragmentManager
                    if (!fragmentManager.isStateSaved) {
                        fragmentManager.beginTransaction()
                            .disallowAddToBackStack()
                            .replace(view.walkPreviewMapId, screen)
                            .commit()
                    }
                }
                view.walkPreviewMap?.let {
                    it.setOnClickListener(view.previewMapClickListener)
                    it.contentDescription = view.previewMapContentDescription
                }
            }
            else -> throw IllegalStateException("no view action $type")
        }
    }

    /**
     * Type 3: moves the camera of the task's map with an animation, then marks the task finished.
     * A null result means there is nothing to move to; the task is still finished.
     */
    override fun onResult(result: MapCameraUpdate?) {
        val task = target as GoogleMapComponent.CameraMoveTask
        if (result != null) {
            try {
                task.googleMap.animateCamera(result)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
        task.completedCallback.run()
    }
}
