package talnolor

import de.talnolor.maps.pojo.LiveMapProduct

/** The id of a live map product, for the stored list of enabled products. */
object ProductIdMapper : (LiveMapProduct) -> CharSequence {
    override fun invoke(product: LiveMapProduct): CharSequence = product.id
}
