/*
 * Describes how a line is drawn (two icons, a style and whether it can be selected) and offers a
 * null-aware check that two such appearances look the same.
 */
package talnolor

import de.talnolor.data.TalnolorDataTypes.LineStyle
import de.talnolor.data.StyledProductIcon

interface LineAppearance : ProductIconStyle {
    val productIcon: StyledProductIcon

    val lineStyle: LineStyle

    val isSelectable: Boolean

    val secondaryIcon: StyledProductIcon

    object LineAppearanceComparator {
        @JvmStatic
        fun isEquivalent(
            lineAppearance1: LineAppearance?,
            lineAppearance2: LineAppearance?
        ): Boolean {
            // Two non-null appearances match when their three colors, both icons and line style
            // agree, and isSelectable is not compared. If either is null, the result is true only
            // when both are null.
            return if (lineAppearance1 != null && lineAppearance2 != null) lineAppearance1.backgroundColor == lineAppearance2.backgroundColor && lineAppearance1.borderColor == lineAppearance2.borderColor && lineAppearance1.foregroundColor == lineAppearance2.foregroundColor && lineAppearance1.lineStyle === lineAppearance2.lineStyle && lineAppearance1.productIcon == lineAppearance2.productIcon && lineAppearance1.secondaryIcon == lineAppearance2.secondaryIcon else lineAppearance1 === lineAppearance2
        }
    }
}
