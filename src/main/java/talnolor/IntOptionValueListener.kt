package talnolor

import de.talnolor.data.request.options.model.IntRequestOption

/** Writes the duration chosen in the picker into the int option of the builder's request params. */
class IntOptionValueListener(
    private val owner: OptionUiBuilder<*>,
    private val option: IntRequestOption
) : DurationPickerDialog.OnDurationChangedListener {

    override fun onDurationChanged(newDuration: Int) {
        @Suppress("UNCHECKED_CAST")
        (owner as OptionUiBuilder<RequestParams>).viewModel.modifyParams { params ->
            params.setOption(option.key, newDuration, true)
        }
    }
}
