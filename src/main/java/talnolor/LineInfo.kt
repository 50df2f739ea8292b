/*
 * Gives a line's product, looked up in the common product list by the line's product index and
 * wrapped in a TalnolorProduct on first use, then reused.
 */
package talnolor

import de.talnolor.data.Product
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCILine
import de.talnolor.hci.model.HCIProduct

class LineInfo(line: HCILine, common: HCICommon) : ProductProvider {

    private val line: HCILine
    private val common: HCICommon
    private val product: Lazy<Product?>

    init {
        this.line = line
        this.common = common
        this.product = lazy {
            // An index outside prodL gives null instead of an exception.
            val prod = common.prodL.getOrNull(line.prodX) as HCIProduct?
            if (prod == null) null
            else TalnolorProduct(prod, common)
        }
        // journeys of this line, built lazily; the result is not kept
        val jny = lazy {
            this.line.jnyL.map {
                JourneyDetailsResult(common, it).apply {
                    journey = JourneyDetailsModel(it, common, ArrayList(), null, null)
                }
            }
        }
    }

    override fun getProduct(): Product? {
        return product.value
    }

}
