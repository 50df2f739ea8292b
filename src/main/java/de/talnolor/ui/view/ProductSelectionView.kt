/*
 * Lets the user toggle products in a list and keeps the choice as a bitmask. setProdAdapter must
 * run first: it stores the adapter and wires the inflated list's clicks, and the selectedProducts
 * setter pushes every change into that adapter. Each click flips the product's mask bits and
 * notifies selectionChangedListener. It then dismisses a matching tooltip through
 * viewSelectedListener.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import de.talnolor.android.R
import de.talnolor.utils.TalnolorTextUtils
import talnolor.ProductTooltipListener
import talnolor.ProductAdapter
import talnolor.ProductFilterListener

/**
 * A ListView like class to give an option to choose products
 */
open class ProductSelectionView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    lateinit var productAdapter: ProductAdapter

    var viewSelectedListener: ViewSelectedListener? = null

    var selectionChangedListener: ProductFilterListener? = null

    /**
     * Assigning this before setProdAdapter fails, because productAdapter is lateinit.
     */
    var selectedProducts: Int = 0
        set(value) {
            field = value
            productAdapter.setSelection(value)
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_product_selection, this, true)
    }

    /**
     * Declares no methods; the click handler uses it only through its cast to
     * ProductTooltipListener.
     */
    interface ViewSelectedListener

    fun setProdAdapter(adapter: ProductAdapter) {
        productAdapter = adapter
        findViewById<CustomListView>(de.talnolor.spf.R.id.list_products).let { view ->
            view.setAdapter(adapter)
            view.setOnItemClickListener(ProductClickListener())
        }
    }

    /**
     * Listener for the different products
     */
    private inner class ProductClickListener : CustomListView.ItemClickListener {

        override fun onItemClick(position: Int, view: View, parent: CustomListView) {
            val adapter =
                productAdapter
            val curStatus = adapter.products[position]
            val prodValue = curStatus.productMask()
            // Clears the mask only when all its bits are already set, and otherwise sets them all.
            // With 0b0101 selected, mask 0b0100 gives 0b0001 and mask 0b0010 gives 0b0111.
            selectedProducts = if (selectedProducts and prodValue == prodValue) {
                selectedProducts and prodValue.inv()
            } else {
                selectedProducts or prodValue
            }

            selectionChangedListener?.onSelectionChanged(selectedProducts)


            viewSelectedListener?.let {
                // The listener must also be a ProductTooltipListener or this cast throws.
                val clickContext = it as ProductTooltipListener
                val uiDefinition = clickContext.uiDefinition
                val tooltipBuilder = clickContext.tooltipBuilder
                val optionUiBuilder = clickContext.optionUiBuilder
                val targetId = view.tag
                // Finds the tooltip whose numeric targetTag equals the clicked view's tag. That
                // tooltip is dismissed by its resolved resource string, or by an empty key when
                // the lookup returns null.
                uiDefinition.tooltips.find { tooltip ->
                    tooltip.targetTag?.let { tag -> targetId == tag.toInt() } ?: false
                }?.let { tooltip ->
                    val text = TalnolorTextUtils.getResourceStringByName(
                        optionUiBuilder.context,
                        tooltip.key,
                        -1
                    )
                    tooltipBuilder.dismissByKey(text ?: "")
                }
            }
        }
    }
}
