package talnolor

import de.talnolor.spf.R

class TaxiLabelFunction(private val labelProvider: TaxiLabelProvider) : (Feature) -> String {
    /**
     * This when has no else, so each new Feature value needs a label here or this stops compiling.
     */
    override fun invoke(feature: Feature) = when (feature) {
        Feature.NightRegion -> labelProvider.context.getString(R.string.haf_xbook_taxi_grossraum)
        Feature.OneplaceEco -> labelProvider.context.getString(R.string.haf_xbook_taxi_umwelt)
    }
}
