package talnolor

import de.talnolor.data.StyledProductIcon
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIProduct

/**
 * Makes the styled icon of a product from the server's icon and product.
 */
object StyledProductIconFactory {

    /**
     * The icon of a product as the server describes it: the icon's resource and colors, the
     * product's short and long name as texts. Without icon or product those parts stay empty.
     */
    @JvmStatic
    fun createStyledIcon(icon: HCIIcon?, product: HCIProduct?): StyledProductIcon =
        StyledProductIcon.create(
            iconResource = icon?.res,
            foregroundColor = HciConverters.colorOf(icon?.fg),
            backgroundColor = HciConverters.colorOf(icon?.bg),
            shortText = product?.nameS,
            longText = product?.name,
        )

    /** The same icon, for callers that name it a product icon. */
    @JvmStatic
    fun createProductIcon(icon: HCIIcon?, product: HCIProduct?): StyledProductIcon = createStyledIcon(icon, product)
}
