package talnolor

import android.content.Context

/**
 * Opens the campaign screen of the campaign (TRM) service.
 */
object CampaignsHelper {
    @JvmStatic
    fun callCampaignsActivity(context: Context) {
        TrmServiceHolder.service.callCampaignsActivity(context)
    }
}
