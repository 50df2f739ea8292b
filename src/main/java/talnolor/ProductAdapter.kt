package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import de.talnolor.data.ProductFilterOption
import de.talnolor.ui.view.CustomListView

/**
 * The rows of a product selection: one clickable checkable row per product option (the list hands
 * its item clicks only to clickable rows), checked when all bits of its mask are in the selection.
 * Each row is tagged with its mask, so tooltips and clicks can find it.
 */
class ProductAdapter(private val context: Context, options: List<ProductFilterOption>) : BaseListAdapter() {

    /** One product option of the selection. */
    class Product(val option: ProductFilterOption) {
        fun productMask(): Int = option.parseValue()
    }

    val products: List<Product> = options.map { Product(it) }

    private var selection = 0

    override fun getCount(): Int = products.size

    override fun getView(parent: CustomListView, position: Int): View {
        val product = products[position]
        val mask = product.productMask()
        val row = LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        row.text = product.option.title
        row.isChecked = selection and mask == mask
        row.isClickable = true
        row.tag = mask
        return row
    }

    /** Shows the given selection (a bit mask of products). */
    fun setSelection(selection: Int) {
        this.selection = selection
        notifyDataSetChanged()
    }
}
