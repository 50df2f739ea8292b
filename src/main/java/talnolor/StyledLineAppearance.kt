package talnolor

import de.talnolor.data.StyledProductIcon
import de.talnolor.data.TalnolorDataTypes.LineStyle

/**
 * A line appearance filled in value by value, e.g. from the icon style of a product. The line
 * carries [icon] as its product icon and no secondary icon.
 */
class StyledLineAppearance : LineAppearance {
    override var lineStyle: LineStyle = LineStyle.SOLID
    override var foregroundColor: Int = 0
    override var backgroundColor: Int = 0
    override var borderColor: Int = 0
    override val zIndex: Int = 0
    var icon: StyledProductIcon = StyledProductIcon()

    override val productIcon: StyledProductIcon
        get() = icon

    override val isSelectable: Boolean = false

    override val secondaryIcon: StyledProductIcon = StyledProductIcon()
}
