/*
 * Turns one click into one of five actions chosen by kind, with p1 to p3 carrying that action's
 * objects: a product checkbox reports its state, a pager's current page gets a posted task, a
 * group tooltip goes to the builder's listener, an option checkbox shows its tooltip and changes
 * the request, or a helper attaches a tooltip to a text view.
 */
package talnolor

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.ui.view.DisableableViewPager
import de.talnolor.ui.view.ProductCheckBox
import talnolor.ProductAdapter.Product as ProductSelectionItem

/**
 * The types of p1, p2 and p3 depend on kind; each branch casts them, so a mismatched combination
 * throws ClassCastException on click.
 */
class OptionUiClickListener (val p1: Any, val p2: Any, val p3: Any, val kind: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		when(kind) {
			0 -> {
				@Suppress("UNCHECKED_CAST")
				val onCheckedChange = p1 as (ProductSelectionItem, Boolean) -> Unit
				val holder = p2 as ProductSelectionAdapter.ViewHolder
				val checkBox = p3 as ProductCheckBox
				// The checkbox state is read when the click arrives, for the item the holder shows
				// at that moment.
				onCheckedChange(holder.currentContent, checkBox.isChecked)
			}


			1 -> {
				val controller = p1 as PagerScreen
				val pages = p2 as List<*>
				// The page list must be in pager order; currentItem picks its entry, which must be
				// a ViewHolderBase.
				val pager: ViewPager = p3 as DisableableViewPager
				(pages[pager.currentItem] as ViewHolderBase).postUi(DispatchingTwoValueRunnable(13, controller, pager))
			}


			2 -> {
				val builder = p1 as OptionUiBuilder<*>
				val uiGroup: OptionUiDefinition = p2 as OptionUiGroup
				val text = p3 as String
				// Without a tooltip listener the click does nothing.
				builder.tooltipListener?.onValueChanged(uiGroup.url, text)
			}


			3 -> {
				@Suppress("UNCHECKED_CAST")
				val builder = p1 as OptionUiBuilder<RequestParams>
				val uiElement = p2 as OptionUiElement
				val checkBox = p3 as CheckBox
				// The tooltip is shown before the request change is handed to the view model.
				builder.showTooltip(uiElement)
				builder.viewModel.modifyParams(OptionCheckBoxListener(uiElement, checkBox))
			}


			else -> {
				val helper = p1 as SpannedTooltipHelper
				helper.attachSpannedIgnoreToView(null, p2 as TextView, p3 as View)
			}
		}
	}
}
