/*
 * Builds one SUBSCR_USER_DETAILS request for the user id registered with the push handler, sends
 * it through the injected executor and turns the channels listed in the reply into PushChannel
 * objects. The injected builder supplies both the request wrapper and the helper that validates
 * the reply and converts each channel.
 */
package talnolor

import android.content.Context
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserDetails
import de.talnolor.hci.model.HCIServiceResult_SubscrUserDetails
import de.talnolor.hci.model.HCISubscrResultCode
import de.talnolor.notification.registration.PushRegistrationHandler
import talnolor.TalnolorSubscriptionRequest.SafeRunAction

/**
 * Loads the available channels from the server.
 *
 * @property requestBuilder Builds the request
 * @property executor Executes the request
 */
class ChannelListLoader(
    private val requestBuilder: SubscriptionRequestBuilder,
    private val executor: HciRequestExecutor,
    private val context: Context
) : SafeRunAction<List<PushChannel>> {
    override suspend fun run(): List<PushChannel> {
        val helper = requestBuilder.requestHelper
        val userId = PushRegistrationHandler.instance.getUserId(context)
        val request = HCIServiceRequest_SubscrUserDetails().apply {
            this.userId = userId
        }
        val requestFrame = HCIServiceRequestFrame().apply {
            cfg = HciRequestBuilder.createRequestConfig()
            meth = HCIServiceMethod.SUBSCR_USER_DETAILS
            req = request
            id = "0"
        }
        val requestFrames: MutableList<HCIServiceRequestFrame> = mutableListOf(requestFrame)
        val finalRequest = requestBuilder.buildRequestWithFrames(requestFrames)
        val result = executor.execute(finalRequest)

        // Both checks run on the raw result before any frame is read.
        helper.checkNotEmpty(result)
        helper.checkNoServiceErrors(result)

        val channels = mutableListOf<PushChannel>()

        // Only the first service result is read, which matches the single frame sent. Any other
        // result type becomes TalnolorException with code -2.
        val usersResult = when (val res = result.svcResL[0].res) {
            is HCIServiceResult_SubscrUserDetails -> res
            else -> throw TalnolorException(-2, "Invalid result")
        }
        // Any result code other than OK is handed to helper.throwForStatus together with the
        // result.
        when (usersResult.result.resultCode) {
            HCISubscrResultCode.OK -> { }
            else -> helper.throwForStatus(usersResult.result, "Result error")
        }
        val details = usersResult.details
        // If details or its channel list is null, the loop is skipped and an empty list is
        // returned.
        val channelResults = details?.availableChannels

        channelResults?.forEach { channel ->
            channels.add(helper.toChannel(channel))
        }
        return channels
    }

    override fun fallback() {

    }
}
