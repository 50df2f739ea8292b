package talnolor

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import de.talnolor.utils.viewUrl
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.talnolor.spf.R
import androidx.lifecycle.ViewModelLazy

/**
 * Screen where the eMobil item is returned.
 *
 * Shows different areas to return the eMobil car, let the user pick one and end the ride.
 */
class EmobilEndRideFragment : BaseScreenFragment() {

    companion object {
        const val ZERO = 0
    }

    /**
     * Only uuid, email, customerNumber, firstName and lastName are required; decoding fails when
     * any of them is missing, while the others fall back to null.
     */
    val viewModel: OrderViewModel by ViewModelLazy(
        OrderViewModel::class,
        { ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this, ViewModelScopes.scopeNameOf(this) as String).viewModelStore },
        { defaultViewModelProviderFactory }
    )

    var dialogTextResId: Int = R.string.haf_xbook_emobil_car_end_ride_dialog_text

    private var keyValues: List<Pair<String, String>>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_xbook_emobil_end_ride_title)
    }

    override fun createScreenView(
        inflater: LayoutInflater,
        layout: ConstraintLayout?
    ): View {
        // The screen is reset before every inflation so a recreated view does not show leftovers
        // from an earlier ride.
        resetScreen()

        val root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_emobil_end_ride, layout, false)

        val textView = root.findViewById<TextView>(de.talnolor.android.R.id.text_emobil_end_ride)
        val radioGroup = root.findViewById<RadioGroup>(de.talnolor.android.R.id.list_emobil_return_places)
        val endRideButton = root.findViewById<Button>(de.talnolor.android.R.id.button_emobil_end_ride)

        setupSupportButton(root.findViewById(R.id.button_msp_support))

        endRideButton.setOnClickListener(ScreenButtonClickListener(12, this))


        viewModel.boxItemsLiveData.observe(viewLifecycleOwner) { emobilItems ->

            var keyValueString = emobilItems.map { it.second to it.first }
            // keyValues lines up with the radio items by index, so an item's id is its position
            // here and a selected id picks the matching station.
            keyValues = keyValueString

            // The first place is preselected, so a return area is always chosen while the list is
            // non-empty; an empty list shows no choice.
            var eMobilItemsString = keyValueString.mapIndexed { index, keyValue ->
                EmobilSelectionItemWrapper(content = keyValue.first, id = index, checked = index == 0)
            }

            setEmobilSelectionItems(
                eMobilItemsString,
                radioGroup,
                R.dimen.emobil_selection_item_height_big,
                de.talnolor.android.R.layout.haf_element_emobil_selection_item,
                R.attr.ticketItemSectionDrawable
            )
        }


        endRideButton.apply {
            // The button stays disabled while a request is loading, which keeps the ride from
            // being ended twice.
            viewModel.loading.observe(viewLifecycleOwner) {
                isEnabled = !it
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            textView.text = "$message\n\n${getString(R.string.haf_xbook_emobil_end_ride_keep_car_text)}"
        }

        viewModel.endRideResult.observe(viewLifecycleOwner) {
            when (it) {
                is EmobilEndRideResult.Success -> {
                    // After a successful return the stored places are cleared so a stale station
                    // cannot be reused before the screen resets.
                    keyValues = listOf()
                    doAlertDialog(
                        de.talnolor.spf.R.string.haf_xbook_emobil_car_end_ride_dialog_title,
                        getString(dialogTextResId, it),
                        R.string.ok,
                        DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            // Resetting happens only once the user confirms the dialog, so the
                            // screen keeps its state while the dialog is open.
                            resetScreen()
                        },
                        0, null, false
                    )
                }

                is EmobilEndRideResult.Error -> {
                    val message = it.message // Use the message from the Error
                    // The server message comes first, followed by the generic hint after a blank
                    // line.
                    val fullMessage = "${message}\n\n${getString(R.string.haf_xbook_emobil_end_ride_error_message)}"

                    doAlertDialog(
                        de.talnolor.spf.R.string.alert_title_error_service,
                        fullMessage, // Use the full message string
                        R.string.ok,
                        DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            resetScreen()
                        },
                        0, null, false
                    )
                }
            }
        }


        return root
    }

    /**
     * Forgets the return places and the chosen place, so the screen starts without the choice of an
     * earlier ride.
     */
    fun resetScreen() {
        keyValues = null
        viewModel.selectedBox.value = null
    }

    /**
     * Shows [button] when a support page is configured (URL_SUPPORT); a click opens that page.
     * Without a configured page the button is removed from the layout.
     */
    fun setupSupportButton(button: Button?) {
        if (button == null) return
        val supportUrl = AppSettings.instance.getString("URL_SUPPORT", null)
        if (supportUrl == null) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
            button.setOnClickListener { requireContext().viewUrl(TicketingUrlUtils.resolveUrl(requireContext(), supportUrl)) }
        }
    }

    /**
     * Shows an alert with [titleResId] and [message]; the positive button [positiveResId] runs
     * [positiveListener]. A negative button is added only for a non-zero [negativeResId].
     */
    fun doAlertDialog(
        titleResId: Int,
        message: CharSequence?,
        positiveResId: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeResId: Int,
        negativeListener: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(titleResId)
            .setMessage(message)
            .setPositiveButton(positiveResId, positiveListener)
            .setCancelable(cancelable)
        if (negativeResId != 0) {
            builder.setNegativeButton(negativeResId, negativeListener)
        }
        builder.show()
    }

    /**
     * Places tied to the old view are released so a recreated view fills them again from the
     * observer.
     */
    override fun onDestroyContentView() {
        keyValues = null
    }

}

/**
 * Fills [radioGroup] with one radio button per item (made from [itemLayoutResId] when that layout is
 * a radio button), [itemHeightResId] high and with the drawable of [iconAttr] at its start; the
 * button's id is the item's id, and the checked item is checked in the group.
 */
private fun setEmobilSelectionItems(
    items: List<EmobilSelectionItemWrapper>,
    radioGroup: RadioGroup,
    itemHeightResId: Int,
    itemLayoutResId: Int,
    iconAttr: Int
) {
    val context = radioGroup.context
    radioGroup.removeAllViews()
    val height = context.resources.getDimensionPixelSize(itemHeightResId)
    val icon = TypedValue().let { value ->
        if (context.theme.resolveAttribute(iconAttr, value, true) && value.resourceId != 0) value.resourceId else 0
    }
    val inflater = LayoutInflater.from(context)
    for (item in items) {
        val button = inflater.inflate(itemLayoutResId, radioGroup, false) as? RadioButton ?: RadioButton(context)
        button.id = item.id
        button.text = item.content
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        radioGroup.addView(button, RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, height))
        if (item.checked) {
            radioGroup.check(item.id)
        }
    }
}
