package talnolor

import de.talnolor.data.StyledProductIcon
import de.talnolor.data.TalnolorDataTypes.LineStyle

/**
 * A line drawn in [lineStyle] with the colours of [icon]; without an icon no colour is set, so
 * the drawing falls back to the product's own style.
 */
class SimpleLineAppearance(icon: StyledProductIcon?, override val lineStyle: LineStyle) : LineAppearance {
    override val productIcon: StyledProductIcon = icon ?: StyledProductIcon()
    override val foregroundColor: Int = productIcon.foregroundColor
    override val backgroundColor: Int = productIcon.backgroundColor
    override val borderColor: Int = productIcon.borderColor
    override val zIndex: Int = productIcon.zIndex
    override val isSelectable: Boolean = false
    override val secondaryIcon: StyledProductIcon = StyledProductIcon()
}
