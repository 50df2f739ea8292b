package talnolor

import de.talnolor.utils.ByteArrayTools

class SearchTextLambda(private val owner: SearchTextOwner) : (ConnectionRequest) -> Unit {

    override fun invoke(requestParams: ConnectionRequest) {
        // With no search text field or text the request's via is left unchanged.
        owner.searchText?.text?.let {
            // Empty text clears via; other text is split on commas.
            requestParams.journeyFilterLines = if(it.isNotEmpty()) ByteArrayTools.toArray(it.toString(), ",") else null
        }
    }

}
