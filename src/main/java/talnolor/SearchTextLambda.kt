package talnolor

import de.talnolor.utils.ByteArrayTools

class SearchTextLambda(private val owner: LineFilterFragment) : (ConnectionRequest) -> Unit {

    override fun invoke(requestParams: ConnectionRequest) {
        // With no search text field or text the request's line filter is left unchanged.
        owner.lineFilterInput?.text?.let {
            // Empty text clears the line filter; other text is split on commas.
            requestParams.journeyFilterLines = if(it.isNotEmpty()) ByteArrayTools.toArray(it.toString(), ",") else null
        }
    }

}
