package talnolor

import android.content.Context

import de.talnolor.common.R
import de.talnolor.data.IntervalPushAbo
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelUpdate
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate
import de.talnolor.hci.model.HCISubscrChannel
import de.talnolor.hci.model.HCISubscrError
import de.talnolor.hci.model.HCISubscrResultCode
import de.talnolor.hci.model.HCISubscrStatus
import de.talnolor.notification.registration.PushRegistrationHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TalnolorSubscriptionRequest {
    /**
     * Collects the ids of every server-side subscription of the current push user. Throws
     * TalnolorException on a malformed or non-OK result.
     */
    class SubscriptionIdsFetcher(
        private val requestBuilder: SubscriptionRequestBuilder,
        private val executor: HciRequestExecutor,
        private val context: Context,
    ) : SafeRunAction<List<String>> {
        override suspend fun run(): List<String> {
            val userId = PushRegistrationHandler.getInstance().getUserId(context)

            val searchRequest = HCIServiceRequest_SubscrSearch().apply {
                this.userId = userId
            }

            val frame = HCIServiceRequestFrame().apply {
                this.cfg = HciRequestBuilder.createRequestConfig()
                this.meth = HCIServiceMethod.SUBSCR_SEARCH
                this.req = searchRequest
                this.id = "0"
            }

            val request = requestBuilder.createRequest(listOf(frame))

            val result = executor.execute(request)

            // Both checks run before svcResL[0] is read, so the index and cast below see a
            // non-empty, error-free result.
            requestBuilder.requestHelper.checkNotEmpty(result)
            requestBuilder.requestHelper.checkNoServiceErrors(result)

            val subscriptionIds = mutableListOf<String>()
            (result.svcResL[0] as HCIServiceResultFrame).res.let {
                if (it !is HCIServiceResult_SubscrSearch) {
                    // Any other result type for this frame is treated as a protocol error with
                    // code -2.
                    throw TalnolorException(-2, "Invalid result")
                }
                it.result.apply {
                    if (resultCode != HCISubscrResultCode.OK) {
                        // Unlike the pause and update actions, any non-OK result code here throws,
                        // whatever the external error.
                        requestBuilder.requestHelper.throwForStatus(this, "Result error")
                    }
                }

                // Ids from all five subscription kinds go into one list in this fixed order:
                // connection, interval, RSS, journey, station. No deduplication is done across
                // kinds.
                it.conSubscrL.forEach {
                    subscriptionIds.add(it.subscrId.toString())
                }
                it.intvlSubscrL.forEach {
                    subscriptionIds.add(it.subscrId.toString())
                }
                it.rssSubscrL.forEach {
                    subscriptionIds.add(it.subscrId.toString())
                }
                it.jnySubscrL.forEach {
                    subscriptionIds.add(it.subscrId.toString())
                }
                it.statSubscrL.forEach {
                    subscriptionIds.add(it.subscrId.toString())
                }
            }

            return subscriptionIds
        }

        override fun dispose() {
        }
    }

    /**
     * Pauses one interval subscription for today or reactivates it, returning whether the server
     * accepted the update.
     */
    class PauseSubscriptionCallback(
        private val context: Context,
        private val userId: String,
        private val paused: Boolean,
        private val aboId: String?,
    ) : SafeRunAction<Boolean> {
        override suspend fun run(): Boolean {
            val abo = withContext(Dispatchers.IO) {
                PushRepository.getInstance().run {
                    // A null aboId throws NullPointerException; an abo that is missing or not an
                    // interval subscription falls through to the TalnolorException with code -4.
                    getAboById(aboId!!) as? IntervalPushAbo
                }
            } ?: throw TalnolorException(
                -4,
                context.getString(R.string.haf_error_push_snooze_today_failed)
            )

            val channels = PushAboStore.getChannelsForIds(context, abo.subscribedChannelIds)

            val requestBuilder = HciConfigFactory.createOptionsRequest(context)

            // The returned string is discarded; the call has no visible effect on the request.
            context.getString(R.string.haf_config_language_key2)

            val updateRequest = HCIServiceRequest_SubscrUpdate().apply {
                this.channels = channels.map {
                    HCISubscrChannel().apply {
                        this.channelId = it.id
                    }
                }

                this.userId = this@PauseSubscriptionCallback.userId

                // The server expects a numeric id; a non-numeric abo id throws
                // NumberFormatException.
                this.subscrId = abo.id.toInt()

                this.intvlSubscr = requestBuilder.buildIntervalSubscr(
                    abo,
                    SubscriptionRequestBuilder.toMonitorFlags(abo)
                )
                    .apply {
                        if (!paused) {
                            // Resuming clears the pause end, so the update does not carry the end
                            // of an earlier pause.
                            this.serviceDays.pauseEnd = null
                        }
                    }

                // Pausing sets SNOOZED_TODAY, so the pause applies to the current day only;
                // resuming sets ACTIVE.
                this.status = if (paused) {
                    HCISubscrStatus.SNOOZED_TODAY
                } else {
                    HCISubscrStatus.ACTIVE
                }

                this.baim = requestBuilder.isBaimRequest(abo)
            }

            val frame = HCIServiceRequestFrame().apply {
                this.cfg = HciRequestBuilder.createRequestConfig()
                this.meth = HCIServiceMethod.SUBSCR_UPDATE
                this.req = updateRequest
            }

            val request = requestBuilder.createRequest(listOf(frame))

            val executor = HciRequestExecutor(context)
            val result = executor.execute(request)

            requestBuilder.requestHelper.checkNotEmpty(result)
            requestBuilder.requestHelper.checkNoServiceErrors(result)

            return (result.svcResL[0] as HCIServiceResultFrame).res.let {
                if (it is HCIServiceResult_SubscrUpdate) {
                    it.result.apply {
                        if (resultCode != HCISubscrResultCode.OK) {
                            // Only a missing channel or user escalates to an exception; any other
                            // non-OK result code falls through and is reported as false.
                            if (externalError == HCISubscrError.NO_SUCH_CHANNEL || externalError == HCISubscrError.NO_SUCH_USER) {
                                requestBuilder.requestHelper.throwForStatus(this, "Result error")
                            }
                        }
                    }

                    // True only when the server answered OK; a result of another type or a non-OK
                    // code without a channel or user error yields false.
                    it.result.resultCode == HCISubscrResultCode.OK
                } else {
                    false
                }
            }
        }

        override fun dispose() {
        }
    }

    /**
     * Pauses or resumes all push delivery for the user through a channel update, returning whether
     * the server accepted it.
     */
    class GlobalPauseCallback(
        private val context: Context,
        private val userId: String?,
        private val paused: Boolean,
    ) : SafeRunAction<Boolean> {
        override suspend fun run(): Boolean {
            // A null user id throws NullPointerException here rather than the TalnolorException
            // below.
            val subscription = PushAboStore.findSubscription(userId!!)
                ?: throw TalnolorException(
                    -4,
                    context.getString(R.string.haf_error_push_global_pause_failed)
                )

            // The stored subscription is flipped before the request is sent, so a later failure
            // leaves it showing the new state.
            subscription.setActive(!paused)

            val requestBuilder = HciConfigFactory.createOptionsRequest(context)

            val request = requestBuilder.updateChannelRequest(userId, subscription)

            val executor = HciRequestExecutor(context)
            val result = executor.execute(request)

            requestBuilder.requestHelper.checkNotEmpty(result)
            requestBuilder.requestHelper.checkNoServiceErrors(result)

            return (result.svcResL[0] as HCIServiceResultFrame).res.let {
                if (it is HCIServiceResult_SubscrChannelUpdate) {
                    it.result.apply {
                        if (resultCode != HCISubscrResultCode.OK) {
                            if (externalError == HCISubscrError.NO_SUCH_CHANNEL || externalError == HCISubscrError.NO_SUCH_USER) {
                                requestBuilder.requestHelper.throwForStatus(this, "Result error")
                            }
                        }
                    }

                    it.result.resultCode == HCISubscrResultCode.OK
                } else {
                    false
                }
            }
        }


        override fun dispose() {
        }

    }
}
