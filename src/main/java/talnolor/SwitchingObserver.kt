/*
 * Observes LiveData emissions and dispatches each one on caseId. Every case casts the target and
 * argument fixed at construction, plus the emitted value, to the types that case expects. Some
 * cases rebuild tariff or minimum-price adapters for a connection details screen, and one mirrors
 * a provider toggle into an aggregate flag. Others render camera state as debug text or as a
 * compass arrow, react to setup results and push delay choices, or rebind a buy button. The
 * default case unwraps a single-consumption Event for the owner string and forwards its content to
 * a wrapped observer.
 */
package talnolor

import talnolor.ExternalLink as TariffAction
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.spf.R
import de.talnolor.tariff.TariffListAdapter as TariffAdapter
import de.talnolor.tariff.TariffActionBinder as TariffItemHandler
import de.talnolor.app.MainConfig
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.livedata.Event
import androidx.lifecycle.Observer

/**
 * target and argument stay fixed for the observer's lifetime, while value changes with every
 * emission.
 */
class SwitchingObserver(
    val caseId: Int, val target: Any, val argument: Any,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (caseId) {
            0 -> {
                val presenter = target as ConnectionDetailsScreen
                val view = argument as RecyclerView
                // A null tariff list is passed to the adapter as is, and a new adapter replaces
                // the old one on every emission.
                val tariff = value as TariffList?
                view.adapter = TariffAdapter(
                    presenter.requireActivity(),
                    tariff,
                    false,
                    null,
                    TariffItemHandler(presenter.requireActivity(), NavigationUtils.getNavigation(presenter)),
                    MainConfig.instance.getTariffListMode("DETAILS_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED)
                )
                return
            }
            1 -> {
                val viewModel = target as LocationSearchViewModel
                val provider = argument as SuggestionItem.SuggestionType
                // The !! throws if the provider has no state entry, and a null value counts as
                // disabled.
                viewModel.providerStates[provider]!!.enabled = value as Boolean? ?: false
                val hasSelectedProvider = viewModel.providerStates.values.any { it.enabled }
                // The flag is written only when it is unset or differs from the new result, so its
                // observers see no repeat notifications. For example, with A enabled and B
                // disabled, disabling A changes the flag from true to false.
                if (viewModel.anyProviderEnabled.value == null || viewModel.anyProviderEnabled.value != hasSelectedProvider) {
                    viewModel.anyProviderEnabled.value = hasSelectedProvider
                }
                return
            }
            2 -> {
                val intervalText = target as TextView
                val configName = argument as String
                val cameraEvent = value as CameraEvent
                // The text has four lines: the config name, the center, then zoom, bearing and
                // tilt separated by tabs, and finally the bounds. Null bounds print as "null".
                intervalText.text = buildString {
                    appendLine("ConfigName= $configName")
                    appendLine("Center= ${cameraEvent.center}")
                    append("Zoom= ${cameraEvent.zoom}")
                    append("\tBearing= ${cameraEvent.bearing}")
                    appendLine("\tTilt= ${cameraEvent.tilt}")
                    append("Bounds= ${cameraEvent.bounds?.joinToString()}")
                }
                return
            }
            3 -> {
                val mapContent = target as DefaultMapContent
                val mapViewModel = argument as MapViewModel
                val camera = value as CameraEvent
                val bearing = camera.bearing
                val tilt = camera.tilt
                val arrowView = mapContent.arrowView
                // If the bearing, the tilt or the arrow view is missing, the arrow is left
                // untouched.
                if (bearing != null && tilt != null && arrowView != null) {
                    val isRotationEnabled = (mapViewModel.mapConfiguration.value as MapConfiguration?)?.isRotationEnabled ?: false
                    val isTiltEnabled = (mapViewModel.mapConfiguration.value as MapConfiguration?)?.isTiltEnabled ?: false
                    // If neither rotation nor tilt is enabled in the configuration, the arrow's
                    // visibility is not changed at all.
                    if (isRotationEnabled || isTiltEnabled) {
                        // The arrow is hidden only when both the bearing and the tilt are exactly
                        // zero.
                        if (bearing == 0f && tilt == 0f) {
                            arrowView.visibility = View.GONE
                        } else {
                            arrowView.visibility = View.VISIBLE
                            // The orientation is set to the negated bearing; for example, a
                            // bearing of 30 gives -30.
                            arrowView.setOrientation(-bearing)
                        }
                    }
                }
                return
            }
            4 -> {
                val fragment = target as SetupStartScreen
                val view = argument as View
                val isUpdated = value as Boolean? ?: false
                // A null value counts as false, which shows the error snackbar with duration -1,
                // the Snackbar short length.
                if (isUpdated) {
                    NavigationUtils.getNavigation(fragment).goBack()
                    // The current screen is popped first, and then SetupScreen is shown with 7.
                    NavigationUtils.getNavigation(fragment).showViewAt(SetupScreen(), 7)
                } else {
                    Snackbar.make(view, fragment.resources.getString(R.string.haf_error_caption), -1).show()
                }
                return
            }
            5 -> {
                val fragment = target as PushSubscribeFragment
                val button = argument as ComplexButton
                val delay = value as Int?
                if (delay != null) {
                    // If the delay appears more than once, the text at its last index is used. A
                    // delay that is null or not in the list leaves the summary unchanged.
                    val index = fragment.delayMinutes.indexOfLast { it == delay }
                    if (index != -1) {
                        button.setSummaryText(fragment.delayTexts[index])
                    }
                }
                return
            }
            6 -> {
                val screen = target as ConnectionDetailsScreen
                val buyButton = argument as Button
                val action = value as TariffAction
                // The click listener is replaced on every emission, so the button always acts on
                // the latest action.
                buyButton.setOnClickListener(ConnectionDetailsClickListener(screen, action, 1))
                return
            }
            7 -> {
                val screen = target as ConnectionDetailsScreen
                val recyclerView = argument as RecyclerView
                @Suppress("UNCHECKED_CAST")
                val minimumPrices = value as List<TariffInfoBoxGroup?>?
                val connection = screen.currentConnection()
                // An adapter is built only when the prices, the current connection and its tariff
                // are all present; otherwise the existing adapter stays.
                if (minimumPrices != null && connection != null && connection.getTariff() != null) {
                    val dependencies = ActivityDependencies(
                        screen.requireActivity(),
                        NavigationUtils.getNavigation(screen),
                        connection,
                        screen.requestParams
                    )
                    val adapter = MinimumPriceAdapter(screen.context, dependencies)
                    adapter.setData(minimumPrices, connection.getTariff())
                    recyclerView.setAdapter(adapter)
                }
                return
            }
            else -> {
                val owner = target as String

                @Suppress("UNCHECKED_CAST")
                val observer = argument as Observer<Any?>

                // When consume yields null, including when the emitted value itself is null, the
                // wrapped observer is not called.
                val content = (value as Event<*>?)?.consume(owner)
                if (content != null) {
                    observer.onChanged(content)
                }
                return
            }
        }
    }
}
