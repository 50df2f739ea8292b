/*
 * Presents a product from the HCI model as a Product, resolving index fields such as the icon,
 * operator and statistics icons against the shared HCICommon lists. Messages and the product icon
 * are resolved once at construction, while statistics are built on first request and then cached.
 */
package talnolor

import de.talnolor.data.Product
import de.talnolor.data.StyledProductIcon
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCIOperator
import de.talnolor.hci.model.HCIProduct

open class TalnolorProduct(
    @JvmField protected val product: HCIProduct,
    @JvmField protected val common: HCICommon
) : Product {

    private var statistics: ProductStatistics? = null
    private val icon: HCIIcon? = HciConverters.getOrNull(common.icoL, product.icoX) as HCIIcon?
    private val messages = ArrayList<Message>()
    init {
        messages.addMessages(product.msgL, common, false, null)
    }

    /**
     * A missing context or category yields an empty string; otherwise surrounding whitespace is
     * removed.
     */
    override fun getCategory(): String {
        return if (product.prodCtx == null || product.prodCtx.catOut == null) {
            ""
        } else product.prodCtx.catOut.trim()
    }

    override fun getIcon(): StyledProductIcon {
        return HciConverters.createStyledProductIcon(icon, product)
    }

    override fun getId(): String? {
        return product.pid
    }

    override fun getJourneyNumber(): String? {
        // Prefers the context number, then the product number, and finally an empty string, so
        // null is never returned.
        return if (product.prodCtx != null && product.prodCtx.num != null) {
            product.prodCtx.num
        } else product.number ?: ""
    }

    override fun getLineId(): String? {
        return if (product.prodCtx == null) null else product.prodCtx.lineId
    }

    override fun getLineNumber(): String? {
        return getLineNumberFromContext()
    }

    /**
     * returns the line name part from the ProdCtx
     */
    fun getLineNumberFromContext(): String? {
        return if (product.prodCtx == null) null else product.prodCtx.line
    }

    /**
     * Valid indexes run from 0 to getMessageCount() minus one; any other index makes the list
     * throw.
     */
    override fun getMessage(index: Int): Message? {
        return messages[index]
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun getName(): String? {
        return product.name
    }

    override fun getOperator(): Operator? {
        val hciOperator = HciConverters.getOrNull(common.opL, product.oprX) as HCIOperator?
        if(hciOperator == null) return null

        // The operator's display name comes from its icon text when an icon with text exists, and
        // otherwise from the operator name.
        val operatorIcon = HciConverters.getOrNull(common.icoL, hciOperator.icoX) as HCIIcon?
        return Operator(operatorIcon?.txt ?: hciOperator.name, hciOperator.url)
    }

    override fun getAdminCode(): String? {
        return null
    }

    override fun getProductClass(): Int {
        return product.cls
    }

    override fun getShortName(): String? {
        // Falls back to the full name when no short name is set.
        return product.nameS ?: name
    }

    override fun getStatistics(): ProductStatistics? {
        // Built once; later calls return the cached object even if the product's statistics
        // change.
        if(statistics == null) {
            val stats = product.stat
            // Without statistics a default ProductStatistics is used. Otherwise the on-time
            // percentage is 100*ont/cnt in integer math, so cnt 8 and ont 6 give 75, and a count
            // of zero reports 100.
            statistics = if(stats == null) ProductStatistics() else {
                val himIcon = HciConverters.getOrNull(common.icoL, stats.himIcoX) as HCIIcon?
                val rtIcon = HciConverters.getOrNull(common.icoL, stats.rtIcoX) as HCIIcon?
                val prc = if (stats.cnt.toInt() == 0) 100 else 100 * stats.ont.toInt() / stats.cnt.toInt()

                ProductStatistics(
                    stats.cnt.toInt(),
                    stats.ont.toInt(),
                    stats.cncl.toInt(),
                    prc,
                    himIcon?.txt,
                    rtIcon?.txt,
                    HciConverters.createStyledProductIcon(himIcon, null),
                    HciConverters.createStyledProductIcon(rtIcon, null)
                )
            }
        }
        return statistics
    }
}
