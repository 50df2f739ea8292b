package talnolor

import de.talnolor.data.StyledProductIcon
import de.talnolor.data.TalnolorDataTypes.LineStyle

/**
 * A [LineAppearance] whose values can be set one by one: empty, copied from another appearance or
 * taken from the colours of a product icon.
 */
class MutableLineAppearance() : LineAppearance {
    override var foregroundColor: Int = 0
    override var backgroundColor: Int = 0
    override var borderColor: Int = 0
    override var zIndex: Int = 0
    override var lineStyle: LineStyle = LineStyle.SOLID
    override var productIcon: StyledProductIcon = StyledProductIcon()
    override var secondaryIcon: StyledProductIcon = StyledProductIcon()

    /** Null counts as not selectable. */
    var selectable: Boolean? = null

    override val isSelectable: Boolean
        get() = selectable == true

    /** The colour the line is drawn in. */
    var color: Int
        get() = backgroundColor
        set(value) {
            backgroundColor = value
        }

    constructor(other: LineAppearance) : this() {
        foregroundColor = other.foregroundColor
        backgroundColor = other.backgroundColor
        borderColor = other.borderColor
        zIndex = other.zIndex
        lineStyle = other.lineStyle
        productIcon = other.productIcon
        secondaryIcon = other.secondaryIcon
        selectable = other.isSelectable
    }

    /** The line of a product with this icon: its colours and the icon itself. */
    constructor(icon: StyledProductIcon?) : this() {
        if (icon != null) {
            foregroundColor = icon.foregroundColor
            backgroundColor = icon.backgroundColor
            borderColor = icon.borderColor
            zIndex = icon.zIndex
            productIcon = icon
        }
    }
}
