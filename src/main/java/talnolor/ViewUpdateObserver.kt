package talnolor

import android.view.View
import androidx.lifecycle.Observer
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.ui.view.ProductSelectionView
import de.talnolor.utils.TalnolorProductsUtils

/**
 * Keeps a view of the options screen in step with the request params; kind picks the form:
 * 2 = a group header (view, the group's definition), 3 = the product selection (the
 * [ProductSelectionView], the [OptionUiBuilder] it belongs to).
 */
class ViewUpdateObserver(
    private val kind: Int,
    private val view: View,
    private val second: Any?
) : Observer<RequestParams?> {

    override fun onChanged(value: RequestParams?) {
        if (value == null) return
        when (kind) {
            3 -> {
                val selectionView = view as ProductSelectionView
                // Only a changed selection is pushed, so the view is not rebuilt on every update. A request
                // without a product set uses the filter's default products (productSet), not none.
                val products = TalnolorProductsUtils.getProductSetAsInt(value.productSet) ?: 0
                if (selectionView.selectedProducts != products) {
                    selectionView.selectedProducts = products
                }
            }
            else -> OptionUiBuilder.updateViewState(view, second as OptionUiDefinition, value)
        }
    }
}
