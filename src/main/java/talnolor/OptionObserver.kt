package talnolor

import android.view.View
import androidx.lifecycle.Observer
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiElement

/**
 * Keeps option views in step with the request params; kind picks the form:
 * 0 = the dividers of a group's children (first = the definitions, second = the dividers, one per
 * child, null above the first), 1 = the hint text of a single option (first = the text view,
 * second = its ui element).
 */
class OptionObserver(
    private val builder: OptionUiBuilder<*>,
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : Observer<RequestParams?> {

    override fun onChanged(value: RequestParams?) {
        if (value == null) return
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val definitions = first as List<OptionUiDefinition>
                @Suppress("UNCHECKED_CAST")
                val dividers = second as List<View?>
                // A divider is shown only between two visible children: below a visible child and
                // above the next visible one.
                var visibleBefore = false
                for (i in definitions.indices) {
                    val visible = definitions[i].isVisible(value)
                    dividers.getOrNull(i)?.visibility = if (visible && visibleBefore) View.VISIBLE else View.GONE
                    visibleBefore = visibleBefore || visible
                }
            }
            else -> {
                val textView = first as View
                val uiElement = second as OptionUiElement
                OptionUiBuilder.updateViewState(textView, uiElement, value)
            }
        }
    }
}
