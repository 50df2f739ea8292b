package talnolor

import android.content.Context
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate
import de.talnolor.hci.model.HCISubscrChannel
import de.talnolor.hci.model.HCISubscrRSS

/**
 * Subscribes the push user to the news feed at [rssAddress] and returns the id of the new
 * subscription. Like a new abo without channels, the subscription goes to the user's own channel
 * (the channel with the user's id), when that channel is known.
 */
class AddRssFeedAction(
    private val context: Context,
    private val userId: String,
    private val rssAddress: String,
) : TalnolorSubscriptionRequest.SafeRunAction<String> {

    override suspend fun run(): String {
        val requestBuilder = HciConfigFactory.createOptionsRequest(context)
        val create = HCIServiceRequest_SubscrCreate().apply {
            userId = this@AddRssFeedAction.userId
            rssSubscr = HCISubscrRSS().apply { rssAddress = this@AddRssFeedAction.rssAddress }
            ChannelLookup.getPushChannel(this@AddRssFeedAction.userId)?.let { channel ->
                channels.add(HCISubscrChannel().apply { channelId = channel.getId() })
            }
        }
        val frame = HCIServiceRequestFrame().apply {
            cfg = HciRequestBuilder.createRequestConfig()
            meth = HCIServiceMethod.SUBSCR_CREATE
            req = create
            id = "0"
        }
        val result = HciRequestExecutor(context).executeRequest(requestBuilder.buildRequestWithFrames(listOf(frame)))
        TalnolorResultParser.checkNotEmpty(result)
        TalnolorResultParser.checkNoServiceErrors(result)
        return TalnolorResultParser.extractSubscrId(result)
    }

    override fun fallback() {
    }
}
