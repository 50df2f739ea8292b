/*
 * Extends the option builder with a direction option: for a DIRECTION definition it inflates an
 * input and a delete button, wires them to the shared view model, and passes every other type to
 * the superclass. The delete button and resetOption both clear possibleDestinations, and the
 * observer redraws the input whenever the observed params change. Set directionClickListener
 * before addOptionView runs, because it is read only while the view is built.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import de.talnolor.android.R
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import talnolor.RequestParamsViewModel as RequestViewModel

class DirectionOptionUi(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    uiGroup: OptionUiGroup,
    viewModel: RequestViewModel<RequestOptions>
) : OptionUiBuilder<RequestOptions>(context, lifecycleOwner, uiGroup, viewModel) {

    /**
     * Clearing goes through viewModel.modifyParams with one shared stateless lambda instance, not
     * by editing the params object directly.
     */
    class DeleteClickListener(private val viewModel: RequestViewModel<RequestOptions>) : View.OnClickListener {
        object ClearLocationsLambda: Function1<RequestOptions, Unit> {
            override fun invoke(parameters: RequestOptions) {
                parameters.apply { possibleDestinations = arrayOf() }
            }
        }

        override fun onClick(v: View) {
            viewModel.modifyParams(ClearLocationsLambda)
        }
    }

    /**
     * Shows the chosen direction (the first possible destination) in the input; the delete button
     * is shown only while a direction is chosen.
     */
    class OptionViewObserver(
        private val input: TextView?,
        builder: DirectionOptionUi,
        private val deleteButton: View?,
        kind: Int
    ) : Observer<RequestOptions?> {
        override fun onChanged(value: RequestOptions?) {
            // A null value and an empty destination array both give null here, which blanks the
            // input and hides the delete button.
            val direction = value?.possibleDestinations?.firstOrNull()
            input?.text = direction?.name
            deleteButton?.visibility = if (direction != null) View.VISIBLE else View.GONE
        }
    }

    /**
     * If this is still null when the direction view is built, no click listener is set on the
     * input.
     */
    var directionClickListener: View.OnClickListener? = null

    override fun addOptionView(layout: ViewGroup, uiDefinition: OptionUiDefinition) {

        if (OptionUiDefinition.Type.DIRECTION == uiDefinition.type) {
            val option = LayoutInflater.from(context)
                .inflate(R.layout.haf_option_direction, layout, false) as ViewGroup
            val input = option.findViewById<TextView>(de.talnolor.spf.R.id.input_direction)
            directionClickListener?.let {
                input?.setOnClickListener(it)
            }
            val deleteButton = option.findViewById<View>(de.talnolor.spf.R.id.button_direction_delete)
            deleteButton?.setOnClickListener(
                DeleteClickListener(viewModel)
            )
            // The observer keeps the input text and the delete button's visibility in step with
            // later param changes, not just the initial state.
            observeChanges(
                OptionViewObserver(input, this, deleteButton, 2)
            )
            layout.addView(option)
        } else {
            super.addOptionView(layout, uiDefinition)
        }
    }

    override fun resetOption(
        uiDefinition: OptionUiDefinition,
        requestParams: RequestOptions
    ) {
        val reqOptions = requestParams as RequestOptions
        when (uiDefinition.type) {
            // Resetting empties the destinations in the same way the delete button does.
            OptionUiDefinition.Type.DIRECTION -> reqOptions.apply {
                possibleDestinations = arrayOf()
            }

            else -> super.resetOption(uiDefinition, reqOptions)
        }
    }
}
