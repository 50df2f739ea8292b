package talnolor

import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.tooltip.TooltipManager
import de.talnolor.ui.view.ProductSelectionView

/**
 * Set on a [ProductSelectionView] whose products have tooltips: a tap on a product dismisses the
 * tooltip targeting it (the view reads these three fields).
 */
class ProductTooltipListener(
    val uiDefinition: OptionUiDefinition,
    val tooltipBuilder: TooltipManager,
    val optionUiBuilder: OptionUiBuilder<*>
) : ProductSelectionView.ViewSelectedListener
