/*
 * Handles clicks for several unrelated screens in one listener: mode picks the branch, and owner
 * and extra are cast to the types that branch expects, so a mismatched pair throws
 * ClassCastException on click. Mode 0 acts on location search entries, 1 returns an avatar choice,
 * 2 selects a kids page, 3 opens a ticket web screen, 4 resumes a waiting coroutine, 5 removes a
 * preferred station, and the rest share through ShareDialog.
 */
package talnolor

import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.View

import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import de.talnolor.utils.hideKeyboard
import talnolor.FavoriteLocationDialog.PreferredStationsAdapter

class FragmentClickListener(val mode: Int, val owner: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val holder = owner as LocationResultAdapter.LocationViewHolder
                val currentLocation = extra as LocationRequestItem
                (holder.bindingAdapter as LocationResultAdapter).listener?.let {
                    // Reached only when the adapter's listener is set; otherwise the click does
                    // nothing.
                    val currentLocationType = currentLocation.item
                    val listener = it as LocationSearchFragment.CurrentLocationListener
                    // Every entry type resets the model and hides the keyboard first, including
                    // ordinal 3 and any ordinal above 5, which then do nothing more.
                    listener.outer.model?.reset()
                    listener.outer.requireContext().hideKeyboard(listener.outer.inputEditText)
                    // branches follow the ordinal of the selected entry's type
                    when (currentLocationType.type.ordinal) {
                        0 -> {
                            Webbug.trackEvent("locationsearch-currentposition-selected")
                            // The current position is passed on as a location built from a
                            // localized label and the number 98.
                            listener.outer.onLocationSelected(
                                Location(listener.outer.requireContext().getString(R.string.haf_current_position), 98)
                            )
                        }

                        1 -> {
                            Webbug.trackEvent("locationsearch-stationsnearby-pressed")
                            // Ordinals 1 and 2 reuse the same handler, passing 2 and 4
                            // respectively.
                            listener.onCurrentLocationClicked(2)
                        }

                        2 -> listener.onCurrentLocationClicked(4)

                        4 -> {
                            Webbug.trackEvent("locationsearch-frommap-pressed")
                            val fragment = listener.outer
                            val mapScreen = MapScreen()
                            val bundle = MapScreen.createArguments("picker")
                            bundle.putBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", false)
                            mapScreen.arguments = bundle
                            mapScreen.title = fragment.getString(R.string.haf_location_search_map)
                            val navigation = NavigationUtils.getNavigation(fragment)
                            val model = MapViewModel.forScreen(fragment.requireActivity(), mapScreen)
                            // The pick callback is set on the view model tied to this map screen
                            // before the screen is shown, so a pick made right away already
                            // reaches the navigation.
                            model.onLocationPicked = MapPickCallback(navigation, model)
                            navigation.showViewAt(mapScreen, 7)
                        }

                        5 -> {
                            val screen = listener.outer
                            val cameraScreen = CameraInputFragment()
                            val bundle = Bundle()
                            // Stores the target key string in the arguments before the camera
                            // screen is shown.
                            bundle.putString(
                                "LocationCameraInputScreen.LocationResultTarget",
                                "LocationSearchScreen.locationCameraInput"
                            )
                            cameraScreen.arguments = bundle
                            NavigationUtils.getNavigation(screen).showViewAt(cameraScreen, 7)
                        }
                    }
                }
            }

            1 -> {
                val thiss = owner as AvatarFragment
                val avatarAdapter = extra as AvatarAdapter
                val navController = NavigationUtils.getNavigation(thiss)
                // Navigates back before dispatching, so the result goes out after the avatar
                // screen leaves; a missing REQUEST_KEY sends it under an empty key.
                navController.goBack()
                val requestKey = thiss.arguments?.getString("REQUEST_KEY") ?: ""
                val resultPushData = bundleOf("RESULT_SELECTED_POSITION" to avatarAdapter.selectedPosition)
                FragmentResultManager.dispatchResult(resultPushData, requestKey)
            }

            2 -> {
                val that = owner as KidsNavigatePagerAdapter
                val viewModel = extra as KidsNavigatePage
                // With no listener on the adapter, the selection is dropped.
                that.listener?.onPageSelected(viewModel)
            }

            3 -> {
                val that = owner as String
                val navController = extra as TicketWebFragment
                // The owner string becomes the first argument of the ticket screen; the other
                // arguments are fixed as empty, null or false.
                val ticketWebScreen = TicketWebFragment.create(that, "", "", null, null, false)
                NavigationUtils.getNavigation(navController).showView(ticketWebScreen, null, 7)
            }

            4 -> {
                val dialogHolder = owner as DialogHolder
                @Suppress("UNCHECKED_CAST")
                val continuation = extra as Continuation<InsertMode>
                // Dismisses first, then resumes the waiting caller with INSERT_AS_VIA; a
                // continuation may be resumed only once.
                dialogHolder.dialog?.dismiss()
                continuation.resume(InsertMode.INSERT_AS_VIA)
            }

            5 -> {
                val that = owner as PreferredStationsAdapter
                val holder = extra as PreferredStationsAdapter.PreferredStationViewHolder
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no
                // longer bound, and that value is passed on unchanged.
                that.onRemoveClick?.invoke(holder.bindingAdapterPosition)
            }

            7 -> {
                val that = owner as ShareDialog
                val isConnectionExport = extra as Ref.BooleanRef
                // Makes a calendar entry; the reference flag decides whether for the connection or
                // for the meeting point.
                that.shareAndDismiss(isConnectionExport.element, CalendarExporter::forConnection, CalendarExporter::forLocation)
            }

            else -> {
                // Mode 6 and every value not matched above land here.
                val that = owner as ShareDialog
                val isConnectionExport = extra as Ref.BooleanRef
                // Sends by mail, and the reference flag decides whether the connection or the
                // meeting point is shared.
                that.shareAndDismiss(isConnectionExport.element, SmsSender::forMail, SmsSender::forMail)
            }
        }
    }
}
