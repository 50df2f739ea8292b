/*
 * Maps each taxi Feature to its localized label through the provider's context.
 */
package talnolor

import de.talnolor.spf.R
import talnolor.GefosOfferRequestProperties.Feature

class TaxiLabelFunction(private val labelProvider: TaxiLabelProvider) : (Feature) -> String {
    /**
     * There is no else branch, so a new Feature value needs its own branch here.
     */
    override fun invoke(feature: Feature) = when (feature) {
        Feature.GROSSRAUM -> labelProvider.context.getString(R.string.haf_xbook_taxi_grossraum)
        Feature.UMWELT -> labelProvider.context.getString(R.string.haf_xbook_taxi_umwelt)
    }
}
