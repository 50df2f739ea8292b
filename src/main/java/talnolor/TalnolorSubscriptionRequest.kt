/*
 * Wraps the push-subscription service calls. Each public function first runs a chain of guards:
 * the push configuration flag via checkPushSetUp or checkFeatureEnabled, the user agreement via
 * checkUserAgreement, and in many of them ensureRegistered. It then builds one or more
 * HCIServiceRequestFrame objects, sends them through HciRequestExecutor and reads the reply with
 * TalnolorResultParser. Actions that can fail because the server registration is stale are wrapped
 * as SafeRunAction implementations and run through safeRun, which refreshes the registration and
 * retries once on codes -10 and -9. Errors travel as TalnolorException with a numeric code, though
 * several channel calls wrap them in a plain Exception.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserCreate
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserDelete
import de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelUpdate
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate
import de.talnolor.hci.model.HCIServiceResult_SubscrUserDelete
import de.talnolor.hci.model.HCISubscrChannel
import de.talnolor.hci.model.HCISubscrChannelOptionType
import de.talnolor.hci.model.HCISubscrError
import de.talnolor.hci.model.HCISubscrResultCode
import de.talnolor.hci.model.HCISubscrStatus
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.platform.Platform
import de.talnolor.platform.PlatformKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedList
import de.talnolor.utils.buildJobVariant

/**
 * Holds no fields of its own; state comes from the singletons it reads, such as
 * MainConfig.instance, PushRegistrationHandler.instance, PushRepository.instance and
 * PermissionChecker.instance.
 */
object TalnolorSubscriptionRequest {

    /**
     * Unit of work for safeRun: run may be invoked twice, so it builds its request from current
     * state on each call, and fallback is called between the failed attempt and the retry.
     */
    interface SafeRunAction<T> {
        suspend fun run(): T
        fun fallback()
    }

    /**
     * Collects the ids of every server-side subscription of the current push user. Throws
     * TalnolorException on a malformed or non-OK result.
     */
    class SubscriptionIdsFetcher(
        private val requestBuilder: SubscriptionRequestBuilder,
        private val executor: HciRequestExecutor,
        private val context: Context,
    ) : SafeRunAction<List<String>> {
        /**
         * Sends a single SUBSCR_SEARCH frame for the registered user id and flattens the reply's
         * lists in a fixed order: conSubscrL, intvlSubscrL, rssSubscrL, jnySubscrL, then
         * statSubscrL. Ids are converted with toString, duplicates are kept, and empty lists yield
         * an empty result.
         */
        override suspend fun run(): List<String> {
            val userId = PushRegistrationHandler.instance.getUserId(context)

            val searchRequest = HCIServiceRequest_SubscrSearch().apply {
                this.userId = userId
            }

            val frame = HCIServiceRequestFrame().apply {
                this.cfg = HciRequestBuilder.createRequestConfig()
                this.meth = HCIServiceMethod.SUBSCR_SEARCH
                this.req = searchRequest
                // The frame id is "0" because this is the only frame in the request;
                // deleteSubscriptions numbers several frames from 0 upward.
                this.id = "0"
            }

            val request = requestBuilder.buildRequestWithFrames(listOf(frame))

            val result = executor.execute(request)

            // These checks run before svcResL[0] is read below, so a reply they reject never
            // reaches the cast.
            TalnolorResultParser.checkNotEmpty(result)
            TalnolorResultParser.checkNoServiceErrors(result)

            val subscriptionIds = mutableListOf<String>()
            (result.svcResL[0] as HCIServiceResultFrame).res.let {
                if (it !is HCIServiceResult_SubscrSearch) {
                    throw TalnolorException(-2, "Invalid result")
                }
                it.result.apply {
                    // A non-OK result code is handed to throwForStatus; the id lists are collected
                    // only if that call returns.
                    if (resultCode != HCISubscrResultCode.OK) {
                        TalnolorResultParser.throwForStatus(this, "Result error")
                    }
                }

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

        /**
         * Empty: safeRun's refresh of the server registration is the only preparation made before
         * the retry.
         */
        override fun fallback() {
        }
    }

    /**
     * Pauses or resumes one interval subscription by sending SUBSCR_UPDATE built from the locally
     * stored abo, its channels and the new status.
     */
    class PauseSubscriptionCallback(
        private val context: Context,
        private val userId: String,
        private val paused: Boolean,
        private val aboId: String?,
    ) : SafeRunAction<Boolean> {
        override suspend fun run(): Boolean {
            // The repository read runs on Dispatchers.IO, and from here on its result is used only
            // as an IntervalPushAbo.
            val abo = withContext(Dispatchers.IO) {
                PushRepository.instance.run {
                    // A null aboId throws NullPointerException; an abo that is missing or not an
                    // interval subscription falls through to the TalnolorException with code -4.
                    getAboById(aboId!!) as? IntervalPushAbo
                }
            } ?: throw TalnolorException(
                -4,
                context.getString(R.string.haf_error_push_snooze_today_failed)
            )

            // Channels are reloaded from the abo's subscribedChannelIds; only their ids are copied
            // into the HCISubscrChannel entries below.
            val channels = ChannelLookup.loadChannelsByIds(context, abo.subscribedChannelIds)

            val requestBuilder = HciConfigFactory.createOptionsRequest(context)

            context.getString(R.string.haf_config_language_key2)

            val updateRequest = HCIServiceRequest_SubscrUpdate().apply {
                this.channels = channels.map {
                    HCISubscrChannel().apply {
                        this.channelId = it.id
                    }
                }

                // The this@ qualifier is needed because the apply receiver has its own userId
                // property; unqualified, the name would resolve to that property and assign it to
                // itself.
                this.userId = this@PauseSubscriptionCallback.userId

                // abo.id is a String. toInt throws NumberFormatException for a non-numeric id, and
                // because that is not a TalnolorException, safeRun does not handle it.
                this.subscrId = abo.id.toInt()

                // The interval payload is rebuilt from the stored abo. On resume,
                // serviceDays.pauseEnd is cleared so no pause end is sent; on pause, the built
                // value is kept.
                this.intvlSubscr = requestBuilder.buildIntervalSubscr(
                    abo,
                    SubscriptionRequestBuilder.toMonitorFlags(abo)
                )
                    .apply {
                        if (!paused) {
                            this.serviceDays.pauseEnd = null
                        }
                    }

                // paused true sends SNOOZED_TODAY, false sends ACTIVE.
                this.status = if (paused) {
                    HCISubscrStatus.SNOOZED_TODAY
                } else {
                    HCISubscrStatus.ACTIVE
                }

                this.baim = requestBuilder.isBaimRequest(abo)
            }

            // No frame id is set here, unlike the search and delete frames.
            val frame = HCIServiceRequestFrame().apply {
                this.cfg = HciRequestBuilder.createRequestConfig()
                this.meth = HCIServiceMethod.SUBSCR_UPDATE
                this.req = updateRequest
            }

            val request = requestBuilder.buildRequestWithFrames(listOf(frame))

            val executor = HciRequestExecutor(context)
            val result = executor.execute(request)

            TalnolorResultParser.checkNotEmpty(result)
            TalnolorResultParser.checkNoServiceErrors(result)

            // Returns true only for an HCIServiceResult_SubscrUpdate with code OK. A non-OK code
            // with external error NO_SUCH_CHANNEL or NO_SUCH_USER goes to throwForStatus. Other
            // non-OK codes and any other result type return false, which pauseSubscription turns
            // into code -6.
            return (result.svcResL[0] as HCIServiceResultFrame).res.let {
                if (it is HCIServiceResult_SubscrUpdate) {
                    it.result.apply {
                        if (resultCode != HCISubscrResultCode.OK) {
                            if (externalError == HCISubscrError.NO_SUCH_CHANNEL || externalError == HCISubscrError.NO_SUCH_USER) {
                                TalnolorResultParser.throwForStatus(this, "Result error")
                            }
                        }
                    }

                    it.result.resultCode == HCISubscrResultCode.OK
                } else {
                    false
                }
            }
        }

        override fun fallback() {
        }
    }

    /**
     * Pauses or resumes all pushes of a user by toggling the active flag of the channel
     * ChannelLookup.getPushChannel returns for the user id, then sending a channel update.
     */
    class GlobalPauseCallback(
        private val context: Context,
        private val userId: String?,
        private val paused: Boolean,
    ) : SafeRunAction<Boolean> {
        override suspend fun run(): Boolean {
            // A null user id throws NullPointerException here rather than the TalnolorException
            // below.
            val subscription = ChannelLookup.getPushChannel(userId!!)
                ?: throw TalnolorException(
                    -4,
                    context.getString(R.string.haf_error_push_global_pause_failed)
                )

            // paused true sends the channel as inactive, false as active.
            subscription.setActive(!paused)

            val requestBuilder = HciConfigFactory.createOptionsRequest(context)

            // userId is smart-cast to non-null here because of the !! above.
            val request = requestBuilder.updateChannelRequest(userId, subscription)

            val executor = HciRequestExecutor(context)
            val result = executor.execute(request)

            TalnolorResultParser.checkNotEmpty(result)
            TalnolorResultParser.checkNoServiceErrors(result)

            // Follows the same outcome rules as PauseSubscriptionCallback, but the expected result
            // type is HCIServiceResult_SubscrChannelUpdate.
            return (result.svcResL[0] as HCIServiceResultFrame).res.let {
                if (it is HCIServiceResult_SubscrChannelUpdate) {
                    it.result.apply {
                        if (resultCode != HCISubscrResultCode.OK) {
                            if (externalError == HCISubscrError.NO_SUCH_CHANNEL || externalError == HCISubscrError.NO_SUCH_USER) {
                                TalnolorResultParser.throwForStatus(this, "Result error")
                            }
                        }
                    }

                    it.result.resultCode == HCISubscrResultCode.OK
                } else {
                    false
                }
            }
        }


        override fun fallback() {
        }

    }

    /**
     * Runs the guard chain, then chooses the single-abo or the global pause by singleSubscription.
     * A false result from either action becomes code -6 with the matching message. Example:
     * singleSubscription false and snooze true marks the user's channel inactive and ignores
     * aboId.
     */
    suspend fun pauseSubscription(
        context: Context,
        userId: String,
        aboId: String,
        snooze: Boolean,
        singleSubscription: Boolean
    ) {
        checkPushSetUp(context)
        // The guards run in this order: configuration flag (-4), agreement (-7), then permissions
        // (-3, since rethrowExceptions defaults to false).
        checkUserAgreement(context, context.resources.getString(R.string.haf_error_push_not_set_up))
        ensureRegistered(context, errorMessage = context.resources.getString(R.string.haf_error_push_not_set_up))
        if (!singleSubscription) {
            if (!safeRun(context, GlobalPauseCallback(context, userId, snooze))) {
                throw TalnolorException(-6, context.getString(R.string.haf_error_push_global_pause_failed))
            }
        } else {
            if (!safeRun(context, PauseSubscriptionCallback(context, userId, snooze, aboId))) {
                throw TalnolorException(-6, context.getString(R.string.haf_error_push_snooze_today_failed))
            }
        }
    }

    /**
     * Throws code -4 with the not-set-up message when MainConfig reports the given flag value as
     * disabled; feature is passed to isPushFlagEnabled unchanged.
     */
    fun checkFeatureEnabled(feature: Int, context: Context) {
        val config = MainConfig.instance
        if (!config.isPushFlagEnabled(feature)) {
            throw TalnolorException(-4, context.resources.getString(R.string.haf_error_push_not_set_up))
        }
    }

    fun checkPushSetUp(context: Context) {
        // Same check as checkFeatureEnabled with Int.MAX_VALUE; addRSSFeed and removeRSSFeed call
        // checkFeatureEnabled(16) instead.
        checkFeatureEnabled(Int.MAX_VALUE, context)
    }

    /**
     * Sends nothing to the server. It throws code -3 with errorMessage only when isPushAllowed is
     * false and rethrowExceptions is false; with rethrowExceptions true it returns in either case.
     * The default message is read from the Context at call time.
     */
    suspend fun ensureRegistered(
        context: Context,
        rethrowExceptions: Boolean = false,
        errorMessage: String = context.getString(R.string.haf_error_push_reg_postponed)
    ) {
        if (!isPushAllowed(context) && !rethrowExceptions) {
            throw TalnolorException(-3, errorMessage)
        }
    }

    /**
     * Sends one SUBSCR_USER_CREATE frame with an empty create request and returns the user id that
     * extractUserId reads from the reply. It does not go through safeRun, so stale-registration
     * codes are not retried.
     */
    suspend fun createUser(context: Context, rethrowExceptions: Boolean): String {
        checkPushSetUp(context)
        checkUserAgreement(context, "createUser called without user agreement.")
        ensureRegistered(context, rethrowExceptions)
        val hc = HciConfigFactory.createOptionsRequest(context)
        val requests = LinkedList<HCIServiceRequestFrame>()
        val frame = HCIServiceRequestFrame()
        frame.setCfg(HciRequestBuilder.createRequestConfig())
        frame.setMeth(HCIServiceMethod.SUBSCR_USER_CREATE)
        frame.setReq(HCIServiceRequest_SubscrUserCreate())
        frame.setId("0")
        requests.add(frame)
        val request = hc.buildRequestWithFrames(requests)
        val result = HciRequestExecutor(context).executeRequest(request)
        return TalnolorResultParser.extractUserId(result)
    }

    /**
     * Reads the agreement on Dispatchers.IO and throws code -7 with the caller's message when it
     * is missing. Callers pass either a string resource or a plain developer message.
     */
    suspend fun checkUserAgreement(context: Context, errorMessage: String) {
        if (withContext(Dispatchers.IO) { !PushHelper.hasUserAgreement(context) }) {
            throw TalnolorException(-7, errorMessage)
        }
    }

    /**
     * Creates the user's push channel with the subscription types enabled in MainConfig, the
     * configured language and the customer type, and returns the channel parsed from the reply.
     */
    suspend fun createChannel(context: Context, userId: String, channelId: String, rethrowExceptions: Boolean): PushChannel {
        checkPushSetUp(context)
        checkUserAgreement(context, "createChannel called without user agreement.")
        ensureRegistered(context, rethrowExceptions)
        // Any failure is wrapped in a plain Exception, so callers lose the TalnolorException type and
        // its code.
        return try {
            val hc = HciConfigFactory.createOptionsRequest(context)
            val channelTypes = getChannelTypes()
            val language = context.getString(R.string.haf_config_language_key2)
            // getCustomerType returns an empty string when no customer type is configured and the
            // platform is not HUAWEI.
            val request = hc.createChannelRequest(userId, channelId, channelTypes, language, getCustomerType(context.packageName))
            val result = HciRequestExecutor(context).executeRequest(request)
            TalnolorResultParser.extractChannel(result)
        } catch (e: Exception) {
            throw Exception("Push channel creation failed", e)
        }
    }

    /**
     * Replaces the abo's channel list with a new list holding at most one id: that of the channel
     * found for channelId, or none when the lookup returns null. subscribe calls this with the
     * user id as channelId.
     */
    fun setSubscribedChannelIds(abo: PushAbo, channelId: String) {
        val channelIds = ArrayList<String>()
        val channel = ChannelLookup.getPushChannel(channelId)
        if (channel != null) {
            val id = channel.getId()
            channelIds.add(id)
        }
        abo.subscribedChannelIds = channelIds
    }

    /**
     * Before sending, it refreshes the channel's subscription types, customer-type option and
     * language from the current configuration, so the passed channel object is changed by these
     * setters.
     */
    suspend fun updateChannel(context: Context, channelId: String, channel: PushChannel, rethrowExceptions: Boolean): PushChannel {
        checkPushSetUp(context)
        checkUserAgreement(context, "updateChannel called without user agreement.")
        val errorMessage = context.getString(R.string.haf_error_push_reg_postponed)
        ensureRegistered(context, rethrowExceptions, errorMessage)
        channel.subscriptionTypes = getChannelTypes()
        val attributes = channel.options
        // the customer type option is replaced by the current one
        val customerAttribute = attributes.firstOrNull { it.type == HCISubscrChannelOptionType.CUSTOMER_TYPE.ordinal }
        // Options are matched by the ordinal stored in Option.type; because firstOrNull is used,
        // at most one existing CUSTOMER_TYPE entry is dropped.
        if (customerAttribute != null) {
            attributes.remove(customerAttribute)
        }
        val customerType = getCustomerType(context.packageName)
        // An empty customer type adds no option, so the channel is then sent without one.
        if (!TextUtils.isEmpty(customerType)) {
            attributes.add(PushChannel.Option(HCISubscrChannelOptionType.CUSTOMER_TYPE.ordinal, customerType))
        }
        channel.setOptions(attributes)
        channel.setLanguage(context.getString(R.string.haf_config_language_key2))
        return try {
            val hc = HciConfigFactory.createOptionsRequest(context)
            val request = hc.updateChannelRequest(channelId, channel)
            val result = HciRequestExecutor(context).executeRequest(request)
            TalnolorResultParser.extractChannel(result)
        } catch (e: Exception) {
            throw Exception("Push channel update failed", e)
        }
    }

    /**
     * Unlike the other channel calls, it skips ensureRegistered. Any failure, including a
     * TalnolorException, is wrapped in a plain Exception, and the Boolean comes from
     * isChannelDeleted.
     */
    suspend fun deleteChannel(context: Context, userId: String, channelId: String): Boolean {
        checkPushSetUp(context)
        checkUserAgreement(context, "deleteChannel called without user agreement.")
        return try {
            val hc = HciConfigFactory.createOptionsRequest(context)
            val r = hc.deleteChannelRequest(userId, channelId)
            val response = HciRequestExecutor(context).executeRequest(r)
            TalnolorResultParser.isChannelDeleted(response)
        } catch (e: Exception) {
            throw Exception("Push channel deletion failed", e)
        }
    }

    /**
     * Starts from the PUSH_CUSTOMER_TYPE config string and changes it only on the HUAWEI platform.
     * An empty value becomes the package name; a non-empty one gets "." plus buildJobVariant when
     * that is non-empty; both then get ".huawei" appended. Example on HUAWEI: empty config with
     * package a.b gives a.b.huawei, and config X with variant v gives X.v.huawei. Elsewhere, X
     * stays X.
     */
    fun getCustomerType(packageName: String): String {
        val config = MainConfig.instance
        val token = config.getString("PUSH_CUSTOMER_TYPE", "")
        var tokenBuilder = StringBuilder(token)

        if (PlatformKit.getInstance().platform == Platform.HUAWEI) {
            if (TextUtils.isEmpty(tokenBuilder)) {
                tokenBuilder.append(packageName)
            } else if (!TextUtils.isEmpty(buildJobVariant)) {
                tokenBuilder.append(".").append(buildJobVariant)
            }
            tokenBuilder.append(".huawei")
        }

        return tokenBuilder.toString()
    }

    /**
     * Maps push flag values 1, 2, 4, 8 and 16 to CON, INTVL, JNY, STAT and RSS in that order, and
     * also adds STAT when ENABLE_LINE_PUSH is true. With no flag set, the list is empty.
     */
    fun getChannelTypes(): ArrayList<PushChannel.SubscriptionType> {
        val channelTypes = ArrayList<PushChannel.SubscriptionType>()
        val config = MainConfig.instance

        if (config.isPushFlagEnabled(1)) {
            channelTypes.add(PushChannel.SubscriptionType.CON)
        }
        if (config.isPushFlagEnabled(2)) {
            channelTypes.add(PushChannel.SubscriptionType.INTVL)
        }
        if (config.isPushFlagEnabled(4)) {
            channelTypes.add(PushChannel.SubscriptionType.JNY)
        }
        if (config.isPushFlagEnabled(8)) {
            channelTypes.add(PushChannel.SubscriptionType.STAT)
        }
        if (config.getBoolean("ENABLE_LINE_PUSH", false)) {
            channelTypes.add(PushChannel.SubscriptionType.STAT)
        }
        if (config.isPushFlagEnabled(16)) {
            channelTypes.add(PushChannel.SubscriptionType.RSS)
        }

        return channelTypes
    }

    /**
     * True when PermissionChecker.hasPermissions accepts the checker's own getPermissions list;
     * the check runs on Dispatchers.IO.
     */
    suspend fun isPushAllowed(context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            val instance = PermissionChecker.instance
            instance.hasPermissions(context, instance.getPermissions())
        }
    }

    /**
     * Runs in the owner's lifecycleScope, so it is cancelled with that lifecycle. The dialog is
     * built after withContext returns, back on the scope's main dispatcher. Without agreement, a
     * yes/no dialog is shown and the accept listener receives the launcher; with agreement, the
     * POST_NOTIFICATIONS request is launched directly.
     */
    fun runIfUserHasAgreed(context: Context, lifecycleOwner: LifecycleOwner, activityResultLauncher: ActivityResultLauncher<Array<String>>) {
        lifecycleOwner.lifecycleScope.launch {
            val agreementNeeded = withContext(Dispatchers.IO) { !PushHelper.hasUserAgreement(context) }
            if (agreementNeeded) {
                AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.haf_push_user_agreement))
                    .setPositiveButton(R.string.haf_yes, UserAgreementAcceptListener(0, context, activityResultLauncher))
                    .setNegativeButton(R.string.haf_no, UserAgreementDeclineListener(0, context))
                    .show()
            } else {
                activityResultLauncher.launch(arrayOf("android.permission.POST_NOTIFICATIONS"))
            }
        }
    }

    /**
     * The whole body runs on Dispatchers.IO. A missing registration is attempted once and then
     * checked again; if it is still missing the result is code -3, and a duplicate abo gives code
     * -8. The value produced by SubscribeRegistrationAction through safeRun is discarded.
     */
    suspend fun subscribe(context: Context, abo: PushAbo) {
        withContext(Dispatchers.IO) {
            checkPushSetUp(context)
            checkUserAgreement(context, "subscribe called without user agreement. Please use runIfUserHasAgreed instead.")
            val phi = PushRegistrationHandler.instance
            if (!phi.isRegisteredOnServer(context)) {
                // updateServerRegistration is passed true here, while addRSSFeed passes its
                // rethrowExceptions argument.
                phi.updateServerRegistration(context, true)
            }
            if (!PushRegistrationHandler.instance.isRegisteredOnServer(context)) {
                throw TalnolorException(-3, context.getString(R.string.haf_error_push_reg_title))
            }
            val db = PushRepository.instance
            if (isDuplicate(db, context, abo)) {
                throw TalnolorException(-8, context.getString(R.string.haf_error_push_duplicate))
            }
            val userId = PushRegistrationHandler.instance.getUserId(context)
            // Only an abo with neither an id nor channel ids gets its channel list filled; an abo
            // that already has an id keeps its list.
            if (abo.id.isEmpty() && abo.subscribedChannelIds.size == 0) {
                setSubscribedChannelIds(abo, userId)
            }
            safeRun(context, SubscribeRegistrationAction(context, abo, userId))
        }
    }

    /**
     * For ConnectionPushAbo, the answer is whatever dao.updateAbo returns for the id, checksums
     * and weekday string. For IntervalPushAbo, stored candidates with the same id and weekdays are
     * scanned, and a candidate must match start, target, vias, departure flag and minute-precision
     * request time before the journey filters are compared. Any other abo type returns false.
     */
    private fun isDuplicate(db: PushRepository, context: Context, abo: PushAbo): Boolean {
        if (abo is ConnectionPushAbo) {
            return db.dao.updateAbo(abo.id, abo.checksum, abo.checksumAnyDay, EnumListConverters.weekdaysToString(abo.selectedWeekdays))
        }
        if (abo is IntervalPushAbo) {
            val reqParams = abo.reqParams
            val aboList = db.dao.findAbos(abo.id, EnumListConverters.weekdaysToString(abo.selectedWeekdays))
            for (ir in aboList) {
                if (ir.start != reqParams.start) {
                    continue
                } else if (ir.target != reqParams.target) {
                    continue
                } else if (!ir.vias.contentEquals(reqParams.vias)) {
                    continue
                } else if (ir.isDeparture != reqParams.isDeparture) {
                    continue
                } else if (ir.requestTime?.toEpochMillis()?.div(60000L) != reqParams.requestTime?.toEpochMillis()?.div(60000L)) {
                    continue
                }
                val config = HciConfigFactory.loadOptionHandlers(context)
                // applyConfig is run on both the stored and the new parameters with the same
                // option handlers before their filters are read.
                RequestParamsHelper.applyConfig(ir, config)
                RequestParamsHelper.applyConfig(reqParams, config)
                val types = ir.pushJourneyFilters
                val types2 = reqParams.pushJourneyFilters
                // Two null filter lists count as a match; if only one is null, this candidate does
                // not match and the loop moves on.
                if (types == null && types2 == null) {
                    return true
                }
                // Filters are compared by toString: the candidate matches when each stored filter
                // has an equal string in the new list. Example: stored [A] with new [A, B]
                // matches, while stored [A, B] with new [A] does not.
                if (types != null && types2 != null) {
                    var matchFound = true
                    for (type in types) {
                        var typeFound = false
                        for (type2 in types2) {
                            if (type.toString() == type2.toString()) {
                                typeFound = true
                            }
                        }
                        if (!typeFound) {
                            matchFound = false
                            break
                        }
                    }
                    if (matchFound) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Deletes one subscription by id with deleteSubscriptionRequest and returns the id that
     * extractDeleteId reads from the reply; it does not go through safeRun.
     */
    suspend fun unsubscribe(context: Context, id: String, userId: String): String {
        checkPushSetUp(context)
        checkUserAgreement(context, context.resources.getString(R.string.haf_error_push_not_set_up))
        ensureRegistered(context, errorMessage = "unsubscribe called when registration on server is not allowed.")
        val hc = HciConfigFactory.createOptionsRequest(context)
        val request = hc.deleteSubscriptionRequest(userId, id)
        val result = HciRequestExecutor(context).executeRequest(request)
        return TalnolorResultParser.extractDeleteId(result)
    }

    /**
     * Sends one SUBSCR_USER_UPDATE frame for userId and returns true only when the user id in the
     * reply equals the one sent.
     */
    suspend fun updateUser(context: Context, userId: String, rethrowExceptions: Boolean): Boolean {
        checkPushSetUp(context)
        checkUserAgreement(context, "updateUser called without user agreement.")
        ensureRegistered(context, rethrowExceptions)
        val hc = HciConfigFactory.createOptionsRequest(context)
        val requests = LinkedList<HCIServiceRequestFrame>()
        val frame = HCIServiceRequestFrame()
        frame.setCfg(HciRequestBuilder.createRequestConfig())
        frame.setMeth(HCIServiceMethod.SUBSCR_USER_UPDATE)
        val update = HCIServiceRequest_SubscrUserUpdate()
        update.setUserId(userId)
        frame.setReq(update)
        frame.setId("0")
        requests.add(frame)
        val request = hc.buildRequestWithFrames(requests)
        val result = HciRequestExecutor(context).executeRequest(request)
        val responseUserId = TalnolorResultParser.extractUserId(result)
        return responseUserId == userId
    }

    /**
     * Batches one SUBSCR_DELETE frame per abo id into a single request, with frame ids "0", "1"
     * and so on in list order. Integer.parseInt throws NumberFormatException for a non-numeric id
     * before anything is sent. An empty list builds a request with no frames; deleteAllAbos
     * returns before reaching that case.
     */
    @Throws(TalnolorException::class)
    suspend fun deleteSubscriptions(context: Context, userId: String, aboIds: List<String>) {
        checkPushSetUp(context)
        checkUserAgreement(context, context.resources.getString(R.string.haf_error_push_not_set_up))
        ensureRegistered(context, errorMessage = "unsubscribe called when registration on server is not allowed.")
        val hc = HciConfigFactory.createOptionsRequest(context)
        val executor = HciRequestExecutor(context)
        val requests = LinkedList<HCIServiceRequestFrame>()
        var id = 0

        for (aboId in aboIds) {
            val frame = HCIServiceRequestFrame()
            frame.setCfg(HciRequestBuilder.createRequestConfig())
            frame.setMeth(HCIServiceMethod.SUBSCR_DELETE)
            val delete = HCIServiceRequest_SubscrDelete()
            delete.setUserId(userId)
            delete.setSubscrId(Integer.parseInt(aboId))
            frame.setReq(delete)
            frame.setId("" + id)
            requests.add(frame)
            id++
        }

        val r = hc.buildRequestWithFrames(requests)
        val response = executor.executeRequest(r)
        TalnolorResultParser.checkNotEmpty(response)
        TalnolorResultParser.checkNoServiceErrors(response)
        // Every result frame is inspected: the first HCIServiceResult_SubscrDelete with a non-OK
        // code throws -2, and frames of other result types are skipped.
        for (resultFrame in response.getSvcResL()) {
            val result = resultFrame.getRes()
            if (result is HCIServiceResult_SubscrDelete) {
                if (result.getResult().getResultCode() != HCISubscrResultCode.OK) {
                    throw TalnolorException(-2, "Result error")
                }
            }
        }
    }

    /**
     * Checks feature flag 16 instead of calling checkPushSetUp, and attempts registration instead
     * of calling ensureRegistered. The returned String is whatever AddRssFeedAction yields through
     * safeRun.
     */
    @Throws(TalnolorException::class)
    suspend fun addRSSFeed(context: Context, channelId: String, rethrowExceptions: Boolean): String {
        checkFeatureEnabled(16, context)
        checkUserAgreement(context, "addRSSFeed called without user agreement. Please use runIfUserHasAgreed instead.")
        val phi = PushRegistrationHandler.instance
        if (!phi.isRegisteredOnServer(context)) {
            phi.updateServerRegistration(context, rethrowExceptions)
        }
        if (!PushRegistrationHandler.instance.isRegisteredOnServer(context)) {
            throw TalnolorException(-3, context.getString(R.string.haf_error_push_reg_title))
        }
        val userId = PushRegistrationHandler.instance.getUserId(context)
        return safeRun(context, AddRssFeedAction(context, userId, channelId))
    }

    /**
     * Deletes through the same deleteSubscriptionRequest as unsubscribe, with channelId passed
     * where unsubscribe passes the subscription id.
     */
    suspend fun removeRSSFeed(context: Context, channelId: String, userId: String): String {
        checkFeatureEnabled(16, context)
        checkUserAgreement(context, context.resources.getString(R.string.haf_error_push_not_set_up))
        val string = context.resources.getString(R.string.haf_error_push_reg_missing)
        ensureRegistered(context, errorMessage = string)
        val hc = HciConfigFactory.createOptionsRequest(context)
        val request = hc.deleteSubscriptionRequest(userId, channelId)
        val executor = HciRequestExecutor(context)
        // The timeout is set on a new executor, so it applies only to this request.
        executor.timeout = 5000L
        val result = executor.executeRequest(request)
        return TalnolorResultParser.extractDeleteId(result)
    }

    /**
     * Missing permissions give an empty list instead of an error. Otherwise ChannelListLoader runs
     * through safeRun, and any failure left after safeRun's own handling is wrapped in a plain
     * Exception.
     */
    suspend fun getChannels(context: Context): List<PushChannel> {
        checkPushSetUp(context)
        val string = context.resources.getString(R.string.haf_error_push_not_set_up)
        checkUserAgreement(context, string)
        return if (!isPushAllowed(context)) {
            ArrayList()
        } else {
            try {
                val hc = HciConfigFactory.createOptionsRequest(context)
                val executor = HciRequestExecutor(context)
                safeRun(context, ChannelListLoader(hc, executor, context))
            } catch (e: Exception) {
                throw Exception("Push channel list request failed", e)
            }
        }
    }

    /**
     * Returns an empty list without a request when permissions are missing. Otherwise
     * SubscriptionIdsFetcher runs through safeRun, and a TalnolorException reaches the caller
     * unwrapped.
     */
    suspend fun getSubscriptionIds(context: Context): List<String> {
        checkPushSetUp(context)
        checkUserAgreement(context, context.resources.getString(R.string.haf_error_push_not_set_up))
        return if (!isPushAllowed(context)) {
            emptyList()
        } else {
            val hc = HciConfigFactory.createOptionsRequest(context)
            val executor = HciRequestExecutor(context)
            safeRun(context, SubscriptionIdsFetcher(hc, executor, context))
        }
    }

    /**
     * Missing permissions and a null or empty id list both return an empty StopRouteHolder without
     * a request. Otherwise SubscriptionDetailsLoader runs through safeRun, and failures are
     * wrapped in a plain Exception.
     */
    suspend fun getSubscriptionDetails(context: Context, userId: String, aboIds: List<String>?): StopRouteHolder {
        checkPushSetUp(context)
        checkUserAgreement(context, context.resources.getString(R.string.haf_error_push_not_set_up))
        return if (!isPushAllowed(context)) {
            StopRouteHolder(emptyList<PushAbo>(), emptyList<StringPair>(), null)
        } else if (aboIds == null || aboIds.isEmpty()) {
            StopRouteHolder(emptyList<PushAbo>(), emptyList<StringPair>(), null)
        } else {
            try {
                safeRun(context, SubscriptionDetailsLoader(userId, context, aboIds))
            } catch (e: Exception) {
                throw Exception("Push subscription ID list request failed", e)
            }
        }
    }

    /**
     * Fetches the user's subscription ids and deletes them in one batch. Because
     * getSubscriptionIds returns an empty list when permissions are missing, that case also
     * returns here without a request.
     */
    @Throws(TalnolorException::class)
    suspend fun deleteAllAbos(context: Context) {
        val subscriptionIds = getSubscriptionIds(context)
        if (subscriptionIds.isEmpty()) {
            return
        }
        val userId = PushRegistrationHandler.instance.getUserId(context)
        deleteSubscriptions(context, userId, subscriptionIds)
    }

    /**
     * Reads the user id before any guard runs, then sends one SUBSCR_USER_DELETE frame. A non-OK
     * HCIServiceResult_SubscrUserDelete throws -2, while a result of another type returns without
     * error.
     */
    @Throws(TalnolorException::class)
    suspend fun deleteUser(context: Context) {
        val userId = PushRegistrationHandler.instance.getUserId(context)
        checkPushSetUp(context)
        checkUserAgreement(context, context.resources.getString(R.string.haf_error_push_not_set_up))
        ensureRegistered(context, errorMessage = "unsubscribe called when registration on server is not allowed.")
        val hc = HciConfigFactory.createOptionsRequest(context)
        val executor = HciRequestExecutor(context)
        val requests = LinkedList<HCIServiceRequestFrame>()
        val frame = HCIServiceRequestFrame()
        frame.setCfg(HciRequestBuilder.createRequestConfig())
        frame.setMeth(HCIServiceMethod.SUBSCR_USER_DELETE)
        val delete = HCIServiceRequest_SubscrUserDelete()
        delete.setUserId(userId)
        frame.setReq(delete)
        frame.setId("0")
        requests.add(frame)
        val r = hc.buildRequestWithFrames(requests)
        val response = executor.executeRequest(r)
        TalnolorResultParser.checkNotEmpty(response)
        TalnolorResultParser.checkNoServiceErrors(response)
        val result = response.getSvcResL()[0].getRes()
        if (result is HCIServiceResult_SubscrUserDelete) {
            if (result.getResult().getResultCode() != HCISubscrResultCode.OK) {
                throw TalnolorException(-2, "Result error")
            }
        }
    }

    // On error codes -10 and -9 the server registration is refreshed and the action is run again
    suspend fun <T> safeRun(context: Context, action: SafeRunAction<T>): T {
        // Only TalnolorException is caught. Other exceptions from run, such as the
        // NumberFormatException or NullPointerException possible in the actions above, propagate
        // unchanged.
        return try {
            action.run()
        } catch (e: TalnolorException) {
            // Code -2 is rethrown with a user-facing parse message in place of the original text.
            // Every other code, and any failure of the retry, propagates unchanged.
            if (e.code == -10 || e.code == -9) {
                // The refresh is passed false, and fallback runs after it and before the retry.
                PushRegistrationHandler.instance.updateServerRegistration(context, false)
                action.fallback()
                // Codes -10 and -9 refresh the server registration and then retry once. A failure
                // of that retry propagates to the caller.
                return action.run()
            } else if (e.code == -2) {
                throw TalnolorException(-2, context.getString(R.string.haf_error_push_parse))
            }
            throw e
        }
    }
}
