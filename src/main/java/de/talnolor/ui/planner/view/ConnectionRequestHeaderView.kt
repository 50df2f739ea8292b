/*
 * Builds the header of a connection request screen: the start and target fields, a row of action
 * buttons and one of several options controls. The init block reads app setting flags once,
 * applies a compact theme if asked, inflates the matching layout and fills every view field,
 * leaving null whatever the layout or settings leave out. The host then calls setActions to send
 * clicks to the fragment and setViewModel to bind views to the view model's LiveData under a
 * lifecycle owner. Both methods skip null views, so they work with every layout variant.
 */
package de.talnolor.ui.planner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.livedata.bindActivated
import de.talnolor.utils.livedata.bindDescriptionResource
import de.talnolor.utils.livedata.bindDisabled
import de.talnolor.utils.livedata.bindFocussed
import de.talnolor.utils.livedata.bindSelected
import de.talnolor.utils.livedata.bindTag
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGone
import de.talnolor.utils.setVisible
import talnolor.ActionsClickListener
import talnolor.AppSettings
import talnolor.CallbackObserverAdapter
import talnolor.ComplexButtonBinder
import talnolor.ConnectionActionClickListener
import talnolor.ConnectionRequestFragment
import talnolor.ConnectionRequestViewModel
import talnolor.DelegatingObserverAdapter
import talnolor.DescriptionBinder
import talnolor.IndexedClickListener
import talnolor.OptionDescriptionStateBinder
import talnolor.RequestActionClickListener
import androidx.lifecycle.LifecycleOwner as ScreenLifecycleOwner
import talnolor.SearchListener
import talnolor.SwipeListener

class ConnectionRequestHeaderView @JvmOverloads constructor(context: Context, set_: AttributeSet?) : LinearLayout(context, set_) {

    /**
     * All view fields are nullable because the inflated layout may lack an id. At most one of
     * optionsButton and optionsTextView is non-null, because init sets the other to null in each
     * branch.
     */
    val optionsButton: Button?
    val optionsTextView: TextView?
    val inputStart: TextView?
    val inputTarget: TextView?
    val inputStartDivider: View?
    val inputTargetDivider: View?
    val currentPositionButton: ImageButton?
    val switchDirectionButton: ImageButton?
    val nowButton: TextView?
    val optionsComplexButton: ComplexButton?
    val searchButton: OnlineOfflineSearchButton?
    val optionsDescription: OptionDescriptionView?
    val dateTimeButton: View?

    init {
        // The flags are local values read only here, so a header keeps the configuration it was
        // built with.
        val appConfig = AppSettings.instance
        val compactStyle = appConfig.getBoolean("REQUEST_COMPACT_STYLE", false)
        val disableOptions = appConfig.getBoolean("DISABLE_CONNECTION_REQUEST_OPTIONS", false)
        val optionsInScreen = appConfig.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)
        val showOptionButtonAsComplex = appConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
        val showAsIcon = appConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true)
        val showAsToggle = appConfig.getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true)
        val locationButtonVisible = appConfig.getBoolean("REQUEST_START_CURRENT_POS", true)
        val resetOptionsVisible = appConfig.getBoolean("ENABLE_REQUEST_OPTIONS_RESET", true)
        val searchMethodType = appConfig.searchMethod

        this.orientation = VERTICAL
        this.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        if (compactStyle) {
            // The style is applied before inflation, so the compact layout resolves its attributes
            // against it; passing true lets it override values the theme already sets.
            context.theme.applyStyle(R.style.HaConTheme_CompactStyle, true)
            LayoutInflater.from(context).inflate(R.layout.haf_view_connection_request_header_compact, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.haf_view_connection_request_header, this, true)
        }

        // the options stub is replaced by an icon, toggle or text button depending on the configuration
        val optionsButtonViewStub = findViewById<ViewStub?>(de.talnolor.spf.R.id.button_options)
        // A ViewStub can be inflated only once, so layoutResource is set before the single inflate
        // call. If the stub is missing or options are disabled, both option fields stay null.
        if (optionsButtonViewStub != null && !disableOptions) {
            // Icon wins when both flags are true, as with the defaults. A plain text button is
            // used only when both are false.
            if (showAsIcon) {
                optionsButtonViewStub.layoutResource = R.layout.haf_view_imagebutton_options
                // The icon layout's root must itself be a Button, or this cast throws.
                optionsButton = optionsButtonViewStub.inflate() as Button
                optionsTextView = null
            } else if (showAsToggle) {
                optionsButtonViewStub.layoutResource = R.layout.haf_view_togglebutton_options
                // Here the button is looked up by id inside the inflated toggle layout and may be
                // null if that id is absent.
                optionsButton = optionsButtonViewStub.inflate().findViewById(de.talnolor.spf.R.id.button_options)
                optionsTextView = null
            } else {
                // The text variant follows compactStyle so it matches the chosen header layout.
                optionsButtonViewStub.layoutResource =
                        if (compactStyle)
                            R.layout.haf_view_button_options_compact
                        else
                            R.layout.haf_view_button_options
                optionsTextView = optionsButtonViewStub.inflate() as TextView
                optionsButton = null
            }
        } else {
            optionsTextView = null
            optionsButton = null
        }

        // Each lookup yields null when the inflated header variant has no view with that id.
        inputStart = findViewById(de.talnolor.spf.R.id.input_start)
        inputTarget = findViewById(de.talnolor.spf.R.id.input_target)
        inputStartDivider = findViewById(de.talnolor.spf.R.id.input_start_divider)
        inputTargetDivider = findViewById(de.talnolor.spf.R.id.input_target_divider)
        currentPositionButton = findViewById(de.talnolor.spf.R.id.button_current_position)
        switchDirectionButton = findViewById(de.talnolor.spf.R.id.button_switch_direction)
        nowButton = findViewById(de.talnolor.spf.R.id.button_now)
        optionsComplexButton = findViewById(de.talnolor.spf.R.id.button_options_complex)
        searchButton = findViewById(de.talnolor.spf.R.id.button_search)
        optionsDescription = findViewById(de.talnolor.spf.R.id.options_description)
        dateTimeButton = findViewById(de.talnolor.spf.R.id.button_datetime)

        // INVISIBLE hides the button but keeps its space, so neighbouring views keep their
        // positions.
        if (searchMethodType == MainConfig.SearchMethod.OFFLINE || !locationButtonVisible) {
            currentPositionButton?.visibility = View.INVISIBLE
        }

        GraphicUtils.invalidateVectorCache(currentPositionButton)

        // setVisible is called on possibly null views here, so it accepts a null receiver and
        // missing views are ignored. Complex mode shows the complex button and its divider and
        // hides the other options views and the description.
        if (showOptionButtonAsComplex) {
            findViewById<View>(de.talnolor.spf.R.id.divider_options_complex).setVisible(true)
            optionsComplexButton.setVisible(true)
            optionsTextView.setVisible(false)
            optionsButton.setVisible(false)
            optionsDescription.setVisible(false)
        } else {
            // Otherwise the text button shows only when optionsInScreen is set, and the reset
            // button follows resetOptionsVisible. The icon or toggle button and the complex button
            // keep their layout visibility.
            optionsTextView.setVisible(optionsInScreen)
            optionsDescription?.setResetButtonVisibility(if (resetOptionsVisible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * The text, icon or toggle, complex and description entry points share one listener instance,
     * so each triggers the same action. The description's reset and swipe get their own listeners.
     * Null views are skipped, so this can be called whichever variant was inflated.
     */
    fun setActions(actions: ConnectionRequestFragment) {
        searchButton?.setOnSearchListener(SearchListener(19, actions))
        inputStart?.setOnClickListener(RequestActionClickListener(actions, 0))
        inputTarget?.setOnClickListener(ConnectionActionClickListener(actions, 0))
        currentPositionButton?.setOnClickListener(ActionsClickListener(actions, 0))
        switchDirectionButton?.setOnClickListener(IndexedClickListener(24, actions))
        nowButton?.setOnClickListener(RequestActionClickListener(actions, 1))
        val clickListener = ConnectionActionClickListener(actions,1)
        optionsTextView?.setOnClickListener(clickListener)
        optionsButton?.setOnClickListener(clickListener)
        optionsComplexButton?.setOnClickListener(clickListener)
        optionsDescription?.setOnClickListener(clickListener)
        optionsDescription?.setResetClickListener( ActionsClickListener(actions,1))
        optionsDescription?.setOnSwipeListener(SwipeListener(actions))
    }

    /**
     * Every binding takes owner, so updates follow that lifecycle. The direct observe calls
     * register new observers on each call, so calling this repeatedly stacks them.
     */
    fun setViewModel(viewModel: ConnectionRequestViewModel, owner: ScreenLifecycleOwner) {
        inputStart?.let {
            it.bindText(owner, viewModel.startName)
            it.bindTag(owner, viewModel.startDragData)
            it.bindDescriptionResource(owner, viewModel.startDescription)
            it.bindSelected(owner, viewModel.startSelected)
            it.bindFocussed(owner, viewModel.startEnabled)
            // isLoading drives bindDisabled on the inputs and most buttons, but not on the complex
            // button or the description view.
            it.bindDisabled(owner, viewModel.isLoading)
        }
        inputStartDivider?.bindSelected(owner, viewModel.startSelected)
        inputTarget?.let {
            it.bindText(owner, viewModel.targetName)
            it.bindTag(owner, viewModel.targetDragData)
            it.bindDescriptionResource(owner, viewModel.targetDescription)
            it.bindSelected(owner, viewModel.targetSelected)
            it.bindFocussed(owner, viewModel.targetEnabled)
            it.bindDisabled(owner, viewModel.isLoading)
        }
        inputTargetDivider?.bindSelected(owner, viewModel.targetSelected)
        currentPositionButton?.let {
            it.bindDisabled(owner, viewModel.isLoading)
            it.bindTag(owner, viewModel.currentPositionDragData)
        }
        switchDirectionButton?.let {
            it.bindDisabled(owner, viewModel.isLoading)
            // The switch button's presence follows noVia, and the now button's follows
            // showNowButton.
            bindVisibleOrGone(it, owner, viewModel.noVia)
        }
        nowButton?.let {
            it.bindDisabled(owner, viewModel.isLoading)
            bindVisibleOrGone(it, owner, viewModel.showNowButton)
        }
        optionsTextView?.let {
            it.bindDisabled(owner, viewModel.isLoading)
        }
        optionsButton?.let {
            it.bindDisabled(owner, viewModel.isLoading)
            it.bindActivated(owner, viewModel.optionsSet)
            it.bindDescriptionResource(owner, viewModel.optionsButtonDescription)
        }
        optionsComplexButton?.let {
            // optionDescription also feeds the description view below, so both options displays
            // update from one source.
            viewModel.optionDescription.observe(owner, CallbackObserverAdapter(6, ComplexButtonBinder(it)))
        }
        searchButton?.let {
            it.bindDisabled(owner, viewModel.isLoading)
            // The search button's visibility follows optionsVisible, not a search-specific flag.
            bindVisibleOrGone(it, owner, viewModel.optionsVisible)
        }
        optionsDescription?.let {
            viewModel.optionsDeletable.observe(owner, CallbackObserverAdapter(14, DescriptionBinder(it)))
            bindVisibleOrGone(it, owner, viewModel.showOptionDescription)
            viewModel.optionDescription.observe(owner, DelegatingObserverAdapter(9, OptionDescriptionStateBinder(it)))
        }
        dateTimeButton?.let {
            // The date-time button's focussed state follows optionsHighlighted.
            it.bindFocussed(owner, viewModel.optionsHighlighted)
            it.bindDisabled(owner, viewModel.isLoading)
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
