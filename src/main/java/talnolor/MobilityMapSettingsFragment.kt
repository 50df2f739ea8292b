/*
 * Builds the mobility map settings screen from the map view model's current live map state: a
 * product list adapter, a hint shown when that adapter reports being out of zoom range, a
 * train-number checkbox and a train position mode button. The live map state is read through value
 * when the view is created rather than observed here. Checkbox changes flow back through
 * changeTrainNumberMode, and button clicks go to DispatchingClickListener with kind 5 and this
 * fragment. The label lookup uses resources, so it needs the fragment attached.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes.ZugPosMode
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.ViewUtils
import talnolor.LiveMapState.TrainNumberMode
import talnolor.ProductCheckBoxAdapter as MobilityMapAdapter

internal class MobilityMapSettingsFragment(
    val mapViewModel: MapViewModel,
    val configuration: MapConfiguration?,
    val params: FloatHolder
) : BaseFragment() {

	/**
	 * Set in onCreateView from the layout; null before then or when the layout has no such button.
	 */
	private var trainPosModeButton: ComplexButton? = null

	init {
		hasOwnTitle = true
		setTitle(R.string.haf_action_settings)
	}

	/**
	 * Maps each position mode to its localized label; the when is an exhaustive expression over
	 * the enum, so adding a constant breaks compilation here until a label is added.
	 */
	fun trainPosModeLabel(autoPosMode: ZugPosMode): String = when (autoPosMode) {
		ZugPosMode.REPORT_ONLY -> resources.getString(R.string.haf_livemap_trainposmode_report_only)
		ZugPosMode.CALC -> resources.getString(R.string.haf_livemap_trainposmode_calc)
		ZugPosMode.CALC_FOR_REPORT_START -> resources.getString(R.string.haf_livemap_trainposmode_calc_for_report_start)
		ZugPosMode.CALC_REPORT -> resources.getString(R.string.haf_livemap_trainposmode_calc_report)
		ZugPosMode.CALC_ONLY -> resources.getString(R.string.haf_livemap_trainposmode_calc_only)
		ZugPosMode.CALC_FOR_REPORT -> resources.getString(R.string.haf_livemap_trainposmode_calc_for_report)
		ZugPosMode.REPORT_ONLY_WITH_STOPS -> resources.getString(R.string.haf_livemap_trainposmode_report_only_with_stops)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val root = inflater.inflate(R.layout.haf_screen_combined_mobilitymap_settings, container, false) as ViewGroup

		val list = root.findViewById<CustomListView>(R.id.list_mobilitymap_settings)

		val liveMapState = mapViewModel.liveMapState.value
		// A missing zoom level hands the adapter null instead of a FloatHolder, and a null live
		// map state is passed through as is.
		val adapter = MobilityMapAdapter(
			requireContext(),
			configuration,
			liveMapState,
			mapViewModel.zoomLevel.value?.let { FloatHolder(it) },
			mapViewModel
		)
		list.setAdapter(adapter)

		val hintText = root.findViewById<TextView>(R.id.text_mobilitymap_settings_hint)
		// The hint is visible only while the adapter says the current zoom is out of range.
		ViewUtils.setVisible(hintText, adapter.outOfZoomRange)

		val trainNumberListener: TrainNumberCheckListener = TrainNumberCheckListener()
		(root.findViewById<CheckBox>(R.id.check_livemap_trainnumbers))?.let {
			// Checked only for Activated; a null state, Deactivated or NotAvailable leaves it
			// unchecked.
			it.isChecked = liveMapState?.showTrainNumber == TrainNumberMode.Activated
			val showTrainNumberOptionAvailable: Boolean? = liveMapState?.liveMap?.showTrainNumberOption
			// The listener is attached only when live map is enabled, the option is offered and
			// the mode is not NotAvailable; for example a disabled state removes the box from
			// layout, so it never listens while hidden.
			if (liveMapState?.enabled == true &&
				showTrainNumberOptionAvailable == true &&
				liveMapState.showTrainNumber != TrainNumberMode.NotAvailable
			) {
				it.setOnCheckedChangeListener(trainNumberListener)
			} else
				it.visibility = View.GONE
		}

		trainPosModeButton = root.findViewById(R.id.button_livemap_trainposmode)
		val button = trainPosModeButton
		if (button != null) {
			// Fewer than two modes leaves nothing to choose between, so the button is hidden, as
			// it is for a null or disabled state.
			if (liveMapState == null
				|| !liveMapState.enabled
				|| liveMapState.zugPosModes.size < 2
			)
				button.visibility = View.GONE
			else {
				// Re-reads the live map state from the view model, so the summary reflects its
				// value at this moment; null there sets a null summary.
				val liveMapState = mapViewModel.liveMapState.value
				button.setSummaryText(liveMapState?.let { trainPosModeLabel(it.zugPosMode) })
				val clickListener = DispatchingClickListener(5, this)
				button.setOnClickListener(clickListener)
			}
		}
		return root
	}

	internal inner class TrainNumberCheckListener : CompoundButton.OnCheckedChangeListener {
		override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
			// Only the train-number checkbox is handled; other button ids are ignored.
			when (button.id) {
				R.id.check_livemap_trainnumbers -> {
					val trainNumberMode = if (button.isChecked) TrainNumberMode.Activated else TrainNumberMode.Deactivated
					mapViewModel.changeTrainNumberMode(trainNumberMode)
				}
			}
		}
	}
}
