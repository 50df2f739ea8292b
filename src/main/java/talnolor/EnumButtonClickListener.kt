/*
 * Reads the option's current value from the view model's params and preselects its ordinal in the
 * dialog. The tapped position then picks the enum value that is written back through modifyParams.
 */
package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement

/**
 * Opens a single-choice dialog for an enum option shown as a menu button; the chosen value is
 * written into the builder's request params.
 */
class EnumButtonClickListener(
    private val builder: OptionUiBuilder<*>,
    private val uiElement: OptionUiElement,
    private val option: EnumerableRequestOption<*>,
    private val title: String?,
    private val descriptions: Array<String?>
) : View.OnClickListener {

    override fun onClick(view: View) {
        builder.showTooltip(uiElement)
        // When no params are set, current is null and getValueOrdinal(null) decides the
        // preselected row.
        val current = builder.viewModel.params.value?.getOption(uiElement.optionKey, true)
        AlertDialog.Builder(view.context)
            .setTitle(title)
            .setSingleChoiceItems(descriptions, option.getValueOrdinal(current)) { dialog, which ->
                dialog.dismiss()
                // The builder's type argument is unknown here; the cast lets modifyParams take a
                // lambda that calls setOption on RequestParams.
                @Suppress("UNCHECKED_CAST")
                (builder as OptionUiBuilder<RequestParams>).viewModel.modifyParams { params ->
                    params.setOption(uiElement.optionKey, option.values[which], true)
                }
            }
            .show()
    }
}
