/*
 * A train search screen whose train name, optional stop, date, time and country filter all write
 * into one TrainSearchRequest held in requestParams. onAttach restores or builds that request and
 * listens for a location picked on a LocationSearchFragment. onCreateView inflates the layout once
 * and wires the listeners. updateViews copies the request back into the widgets, so it needs both
 * earlier steps done, because it dereferences requestParams and the widgets with !!. The search
 * button hands the request to a CurrentLocationResolver, whose SearchResultListener opens
 * TrainSearchOverviewFragment or shows an error toast.
 */
package talnolor

import android.content.Context
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.DateTimeButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.TalnolorProductsUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.getLocation
import java.util.Calendar
import talnolor.Navigation as ViewNavigator

open class TrainSearchRequestFragment : BaseFragment(), MyTrainFragmentListener
{
	var startInput: TextView? = null
	var stopInput: TextView? = null
	var clearStopButton: ImageButton? = null
	var dateCheckBox: CheckBox? = null
	var dateButton: DateTimeButton? = null
	var timeCheckBox: CheckBox? = null
	var timeButton: DateTimeButton? = null
	var timeNowButton: TextView? = null
	var countryCheckBox: CheckBox? = null
	var searchButton: OnlineOfflineSearchButton? = null

	var requestParams: TrainSearchRequest? = null
	var startTextWatcher: TextChangeWatcher? = null
	var searchController: CurrentLocationResolver? = null

	// These settings are read once, when the fragment object is constructed, so a changed setting
	// only affects a new instance.
	val stopVisible = AppSettings.instance.getBoolean("TRAINSEARCH_STOP_VISIBLE", false)
	val dateVisible = AppSettings.instance.getBoolean("TRAINSEARCH_DATE_VISIBLE", false)
	val timeVisible = AppSettings.instance.getBoolean("TRAINSEARCH_TIME_VISIBLE", false)
	val acceptOnlyNumbers = AppSettings.instance.getBoolean("TRAINSEARCH_NAME_ACCEPT_ONLY_NUMBERS", false)
	// This is null unless the stored filter is non-empty and the country option is enabled; null
	// hides the country checkbox and keeps the request's filter null.
	val uicFilter = AppSettings.instance.getString("TRAINSEARCH_UIC_FILTER", "").takeIf { it.isNotEmpty() && AppSettings.instance.getBoolean("TRAINSEARCH_COUNTRY_VISIBLE", false) }

	var rootView: ViewGroup? = null

	final override fun onAttach(context: Context)
	{
		super.onAttach(context)

		val bundle = arguments
		if (bundle != null)
		{
			// A missing key passes null to deserialize; a null result falls through to the
			// defaults below.
			requestParams = RequestParams.deserialize(TrainSearchRequest::class.java, bundle.getString("ARG_REQUEST_PARAMS", null))
		}
		if (requestParams == null)
		{
			// By default the request uses the current time, counts the date, ignores the time and
			// takes its products from the default product bits resource.
			requestParams = TrainSearchRequest().apply {
				setRequestTime(TalnolorDateTime(), false)
				ignoreDate = false
				ignoreTime = true
				setProducts(TalnolorProductsUtils.getProductSetAsString(requireContext().resources.getInteger(R.integer.haf_default_trainsearch_request_product_bits)))
			}
		}
		setTitle(R.string.haf_nav_title_trainsearch)

		// The key matches the one the stop input passes to LocationSearchArguments.prepare. A
		// result without a location is ignored. The picked location is stored in start, which
		// updateViews shows in the stop input.
		FragmentResultManager.registerListener("trainsearchRequest", this) { result, _ ->
			val stop = result.getLocation("LocationSearch.ResultLocation") ?: return@registerListener
			requestParams!!.start = stop
			updateViews()
		}
	}

	final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		val root = rootView
		if (root == null)
		{
			// The inflated view is kept in rootView and reused on later calls, so these lookups
			// run once per fragment instance.
			rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_trainsearch_request, container, false) as ViewGroup
			startInput = rootView!!.findViewById(R.id.trainsearch_input_start)
			if (acceptOnlyNumbers)
			{
				startInput?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
			}
			stopInput = rootView!!.findViewById(R.id.trainsearch_input_stop)
			clearStopButton = rootView!!.findViewById(R.id.trainsearch_button_clear_stop)
			ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_layout_stop), stopVisible)

			dateCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_date)
			dateButton = rootView!!.findViewById(R.id.button_date)
			dateButton!!.setOnClickListener(DateClickListener())
			ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_layout_date), dateVisible)

			timeCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_time)
			timeButton = rootView!!.findViewById(R.id.button_time)
			timeButton!!.setOnClickListener(TimeClickListener())
			ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_layout_time), timeVisible)

			timeNowButton = rootView!!.findViewById(R.id.trainsearch_button_time_now)
			ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_button_time_now), dateVisible && timeVisible)

			// The separator needs the country option plus at least one of date or time. With the
			// date shown, the time hidden and a filter set, it is shown; with no filter it is
			// hidden.
			ViewUtils.setVisible(rootView!!.findViewById(R.id.trainsearch_separator_date_time), (dateVisible || timeVisible) && uicFilter != null)

			countryCheckBox = rootView!!.findViewById(R.id.trainsearch_checkbox_country)
			ViewUtils.setVisible(countryCheckBox, uicFilter != null)

			searchButton = rootView!!.findViewById(R.id.trainsearch_button_search)
		}
		else
		{
			// A reused root may still be attached to its previous container, and Android rejects
			// adding a view that already has a parent.
			ViewUtils.stripFromParent(root)
		}

		if (startTextWatcher == null)
		{
			startTextWatcher = TextChangeWatcher(this)
		}

		// Removing before adding keeps the watcher registered only once when the same root is
		// wired again.
		startInput!!.removeTextChangedListener(startTextWatcher)
		startInput!!.addTextChangedListener(startTextWatcher)
		stopInput?.setOnClickListener { view ->

			val stopSearch = LocationSearchFragment()
			val stopConfiguration = LocationSearchConfiguration().apply {
				// The hint is shown only while no stop is chosen; a chosen stop is the initial text.
				hint = if (requestParams!!.start != null) null else getString(R.string.haf_hint_station)
				initialText = requestParams!!.start?.name
				// Only stations can be picked as a stop.
				searchMode = Location.TYPE_STATION
			}
			LocationSearchArguments.prepare(stopSearch, stopConfiguration, "trainsearchRequest", 0)
			NavigationUtils.getNavigation(this).showViewAt(stopSearch, 7)
		}
		clearStopButton?.setOnClickListener {

			requestParams!!.start = null
			updateViews()
		}

		dateCheckBox?.setOnClickListener { onDateCheckedChanged(dateCheckBox!!.isChecked) }
		timeCheckBox?.setOnClickListener { onTimeCheckedChanged(timeCheckBox!!.isChecked) }
		// Besides setting the request to the current moment, the Now button ticks the time box and
		// clears ignoreTime, so the request and the widgets agree.
		timeNowButton?.setOnClickListener { timeCheckBox!!.isChecked = true; requestParams!!.ignoreTime = false; requestParams!!.setRequestTime(TalnolorDateTime(), false); updateViews() }
		// Only a ticked box with a configured filter copies that filter into the request; any
		// other case sets the request's filter to null.
		countryCheckBox?.setOnClickListener { requestParams!!.uicFilter = if (countryCheckBox!!.isChecked && uicFilter != null) uicFilter else null }

		// The search button's flag becomes the offline flag of SearchResultListener. The typed
		// name is copied into trainName before the request is handed over.
		searchButton?.setOnSearchListener { isChecked ->
			requestParams!!.trainName = startInput!!.text.toString()

			val navigation = NavigationUtils.getNavigation(this)
			// The resolver is kept in searchController so that onStop can flag it, and each search
			// replaces the earlier reference.
			CurrentLocationResolver(requireActivity(), this, navigation, getPermissionsRequest(), requestParams!!,
				SearchResultListener(requireContext(), navigation, isChecked), null).also { searchController = it }.start()
		}

		return rootView
	}

	final override fun onResume()
	{
		super.onResume()

		updateViews()
	}

	final override fun onStop()
	{
		super.onStop()

		searchController?.cancelled = true
	}

	private fun onDateCheckedChanged(checked: Boolean)
	{
		// A ticked box means the date is used, so ignoreDate is set to false.
		requestParams!!.ignoreDate = !checked
		updateViews()
	}

	private fun onTimeCheckedChanged(checked: Boolean)
	{
		requestParams!!.ignoreTime = !checked
		updateViews()
	}

	fun updateViews()
	{
		// Every widget is rewritten from the request, so this runs after each change and on
		// resume. With no requestTime, the buttons show the current time without storing it.
		val params = requestParams!!

		startInput!!.text = params.trainName

		dateCheckBox!!.isChecked = !params.ignoreDate
		timeCheckBox!!.isChecked = !params.ignoreTime

		val date = params.requestTime ?: TalnolorDateTime()

		dateButton?.apply {

			isEnabled = dateCheckBox!!.isChecked
			text = StringUtils.getNiceDate(requireContext(), date, true, DateFormatType.SHORT)
			contentDescription = "${getString(R.string.haf_descr_date_prefix)} ${StringUtils.getNiceDate(requireContext(), date, false, DateFormatType.DESCRIPTION)}"
		}

		timeButton?.apply {

			isEnabled = timeCheckBox!!.isChecked
			val niceTime = StringUtils.getNiceTime(requireContext(), date)
			text = niceTime
			contentDescription = "${getString(R.string.haf_descr_time_prefix)} $niceTime"
		}

		ViewUtils.setText(stopInput, params.start?.name ?: "")

		countryCheckBox?.isChecked = uicFilter != null && params.uicFilter != null
	}

	inner class DateClickListener : View.OnClickListener
	{

		override fun onClick(view: View)
		{
			// The picked value replaces the request time. The screen is refreshed only while the
			// clicked button is still visible.
			TimeDialog(view.context, { picked, _ ->
				requestParams!!.setRequestTime(picked, false)
				if (view.isVisible)
				{
					updateViews()
				}
			}, requestParams!!.requestTime ?: TalnolorDateTime()).show()
		}
	}

	inner class TimeClickListener : View.OnClickListener
	{

		override fun onClick(view: View)
		{
			val time = requestParams!!.requestTime ?: TalnolorDateTime()
			// The picker starts from the request time, or now. On confirm, a TalnolorDateTime
			// built from that time gets the new hour and minute, so 09:05 picked as 14:30 becomes
			// 14:30. It is stored with true, whereas the date path passes false.
			TimePickerDialog(view.context, { _, hourOfDay, minuteOfHour ->
				val picked = TalnolorDateTime(time)
				picked.setField(Calendar.HOUR_OF_DAY, hourOfDay)
				picked.setField(Calendar.MINUTE, minuteOfHour)
				requestParams!!.setRequestTime(picked, true)
				if (view.isVisible)
				{
					updateViews()
				}
			}, time.getField(Calendar.HOUR_OF_DAY), time.getField(Calendar.MINUTE), true).show()
		}
	}

	class SearchResultListener(
		val context: Context,
		navigation: ViewNavigator,
		val offline: Boolean
	) : CurrentLocationResolver.ResolveListener
	{
		val navigation: ViewNavigator = navigation

		override fun onFinished(requestParams: RequestParams)
		{
			// This cast throws if the resolver finishes with any other RequestParams type.
			requestParams as TrainSearchRequest

			navigation.showViewAt(TrainSearchOverviewFragment().apply {

				arguments = Bundle().apply {

					putString("request_params", requestParams.serialize(0))
					putBoolean("offline", offline)
				}
			}, 7)
		}

		override fun onError(requestParams: RequestParams, error: SearchError, location: Location?)
		{
			val errorMessage = ErrorMessageFormatter.formatErrorForOutput(context, error, location)
			// An error whose formatted message is empty shows no toast.
			if (!TextUtils.isEmpty(errorMessage))
			{
				UiUtils.showToast(context, errorMessage, Toast.LENGTH_LONG)
			}
		}
	}

	companion object
	{
		const val DEFAULT_VALUE = 0
	}
}
