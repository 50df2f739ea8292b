/*
 * Fetches the full settings of the given push subscriptions in one batched HCI request and
 * rebuilds them as local PushAbo objects plus a list of RSS subscriptions. It needs a push channel
 * already registered for the user. It sends one SUBSCR_SEARCH frame followed by one SUBSCR_DETAILS
 * frame per id, then validates the reply with the request helper. A first pass over the reply
 * frames converts connection, interval, journey and statistics details into typed contracts, and a
 * second pass collects RSS entries. Both go into a StopRouteHolder along with the raw result, and
 * the private helpers at the end turn HCI date and time strings into TalnolorDateTime values.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.RegionPushAbo
import de.talnolor.hci.model.HCIJourneyFilter
import de.talnolor.hci.model.HCIJourneyFilterType
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_SubscrDetails
import de.talnolor.hci.model.HCIServiceRequest_SubscrSearch
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails
import de.talnolor.hci.model.HCISubscrResultCode
import de.talnolor.hci.model.HCISubscrStatus
import talnolor.TalnolorSubscriptionRequest.SafeRunAction
import talnolor.HciConverters.parseDate
import talnolor.EmptyJourney as JourneyAboConfig

/**
 * Loads the details of a set of push notification subscriptions.
 *
 * @property userId The id of the user requesting the subscriptions
 * @property context A context provided by the application
 * @property subscriptionIds The ids of the subscriptions to be loaded
 */
class SubscriptionDetailsLoader(
    private val userId: String,
    private val context: Context,
    private val subscriptionIds: List<String>
) : SafeRunAction<StopRouteHolder> {
    override suspend fun run(): StopRouteHolder {
        // Without a registered push channel the load stops with TalnolorException code -4 and a
        // localized message. The channel's id is sent with every details frame.
        val device = ChannelLookup.getPushChannel(userId)
            ?: throw TalnolorException(
                -4,
                context.resources.getString(R.string.haf_error_push_not_set_up)
            )

        // The options request builder supplies both the wrapper for the frames and the helper used
        // for every check and conversion below.
        val requestBuilder = HciConfigFactory.createOptionsRequest(context)
        val channelId = device.id
        val helper = requestBuilder.requestHelper

        val requestFrames = mutableListOf<HCIServiceRequestFrame>()

        // The search frame goes first and carries only the user id. Its reply is not read by the
        // loops below and reaches callers only through RawHciResult.
        val schemaSearchRequest = HCIServiceRequest_SubscrSearch().apply {
            userId = this@SubscriptionDetailsLoader.userId
        }
        val schemaSearchRequestFrame = HCIServiceRequestFrame().apply {
            cfg = HciRequestBuilder.createRequestConfig()
            meth = HCIServiceMethod.SUBSCR_SEARCH
            req = schemaSearchRequest
        }
        requestFrames.add(schemaSearchRequestFrame)

        // One details frame is added per id, in list order. Ids must be decimal integers, since
        // toInt throws NumberFormatException on anything else, such as "12a".
        for (id in subscriptionIds) {
            val requestDetails = HCIServiceRequest_SubscrDetails().apply {
                userId = this@SubscriptionDetailsLoader.userId
                subscrId = id.toInt()
                this.channelId = channelId
            }
            val requestFrame = HCIServiceRequestFrame().apply {
                cfg = HciRequestBuilder.createRequestConfig()
                meth = HCIServiceMethod.SUBSCR_DETAILS
                req = requestDetails
            }
            requestFrames.add(requestFrame)
        }

        val finalRequest = requestBuilder.buildRequestWithFrames(requestFrames)
        // A fresh executor is built from the context on each run.
        val executor = HciRequestExecutor(context)

        val result = executor.execute(finalRequest)

        helper.checkNotEmpty(result)
        helper.checkNoServiceErrors(result)

        val contracts = mutableListOf<PushAbo>()

        // Frames whose result is not HCIServiceResult_SubscrDetails, such as the search reply,
        // fall through the when without effect.
        for (serviceFrame in result.svcResL) {
            when (val res = serviceFrame.res) {
                is HCIServiceResult_SubscrDetails -> {
                    // A non-OK code in any details frame goes to helper.throwForStatus before its
                    // details are read.
                    when (res.result.resultCode) {
                        HCISubscrResultCode.OK -> { }
                        else -> helper.throwForStatus(res.result, "Result error")
                    }
                    val details = res.details
                    var contract: PushAbo? = null
                    // The subscription kinds are tested in a fixed order (connection, interval,
                    // journey, statistics), and only the first non-null one is converted. If
                    // details is null or none matches, contract stays null and the frame adds
                    // nothing.
                    if (details != null) {
                        if (details.conSubscr != null) {
                            val connectionContract = details.conSubscr
                            // A connection subscription is restored from its stored context string
                            // rather than from separate location fields.
                            val request = ConnectionRequest.reconstructFromString(connectionContract.ctxRecon)
                            contract = ConnectionPushAbo(ConnectionAboConfig(), request)
                            val weekdays = helper.toWeekdays(connectionContract.serviceDays)
                            contract.selectedWeekdays = weekdays
                            contract.addMonitorFlags(helper.joinMonitorFlags(connectionContract.monitorFlags))
                            if (connectionContract.hysteresis != null) {
                                helper.applyHysteresis(contract, connectionContract.hysteresis)
                            }
                        } else if (details.intvlSubscr != null) {
                            val intervalContract = details.intvlSubscr
                            val locMapper = TalnolorLocationMapper
                            val deptLoc = locMapper.toLocation(null, intervalContract.depLoc)
                            val arrLoc = locMapper.toLocation(null, intervalContract.arrLoc)
                            // The via array always has AppConfig.instance.maxVias slots, and
                            // entries are copied by index until the server list runs out. With
                            // maxVias 3 and one server via, the array is [via, null, null]; server
                            // vias past maxVias are dropped.
                            val viaLocs = arrayOfNulls<Location>(AppConfig.instance.maxVias)
                            for (i in 0 until AppConfig.instance.maxVias) {
                                if (i < intervalContract.viaLocL.size) {
                                    viaLocs[i] = locMapper.toLocation(null, intervalContract.viaLocL[i].loc)
                                }
                            }
                            // The departure combines the first service day with the subscription's
                            // time of day.
                            val departureTime = toDateTime(
                                intervalContract.serviceDays.beginDate,
                                intervalContract.time
                            )
                            val request = ConnectionRequest(deptLoc, arrLoc, viaLocs, departureTime)
                            request.period = intervalContract.period
                            val journeyFilters = mutableListOf<JourneyFilterEntry>()
                            // Filter type and mode are stored as their toString text, while the
                            // other fields are copied as they are.
                            for (filter in intervalContract.jnyFltrL) {
                                val entry = JourneyFilterEntry()
                                entry.type = filter.type.toString()
                                entry.mode = filter.mode.toString()
                                entry.value = filter.value
                                entry.meta = filter.meta
                                entry.locIdx = filter.locIdx
                                journeyFilters.add(entry)
                            }
                            request.pushJourneyFilters = journeyFilters
                            // IntervalPushAbo wraps the rebuilt request, so the period and filters
                            // set above travel with it.
                            contract = IntervalPushAbo(request)
                            val weekdays = helper.parseWeekdays(intervalContract.serviceDays.selectedWeekdays)
                            contract.selectedWeekdays = weekdays
                            contract.addMonitorFlags(helper.joinMonitorFlags(intervalContract.monitorFlags))

                            // End date and pause end are optional and are only set when the server
                            // sends them.
                            val endDate = intervalContract.serviceDays.endDate
                            val pauseEnd = intervalContract.serviceDays.pauseEnd
                            if (endDate != null) {
                                contract.endDate = parseDate(endDate)
                            }
                            if (pauseEnd != null) {
                                // The trailing "Z" marker is stripped because the timestamp is
                                // parsed as a local TalnolorDateTime.
                                val pauseEndTs = pauseEnd.replace("Z", "")
                                contract.pauseLimit = TalnolorDateTime.Parser.parse(pauseEndTs)
                            }
                            if (intervalContract.hysteresis != null) {
                                helper.applyHysteresis(contract, intervalContract.hysteresis)
                            }
                        } else if (details.jnySubscr != null) {
                            val journeyContract = details.jnySubscr
                            val journeyAbo = JourneyPushAbo(JourneyAboConfig())
                            contract = journeyAbo
                            val locMapper = TalnolorLocationMapper
                            journeyAbo.journeyId = journeyContract.jid
                            journeyAbo.journeyDepartureTime = toDateTime(
                                journeyContract.serviceDays.beginDate,
                                journeyContract.getDTime()
                            )
                            journeyAbo.journeyDepartureLocation = locMapper.toLocation(null, journeyContract.dLoc)
                            // The arrival day is also taken from the begin date, so an arrival on
                            // a later day relies on the time value passing 2400, as described for
                            // toMinutes.
                            val arrDays = parseDate(journeyContract.serviceDays.beginDate).daysSince1980
                            journeyAbo.journeyArrivalTime = TalnolorDateTime(
                                arrDays,
                                toMinutes(journeyContract.aTime)
                            )
                            journeyAbo.journeyArrivalLocation = locMapper.toLocation(null, journeyContract.aLoc)
                            contract.selectedWeekdays = helper.toWeekdays(journeyContract.serviceDays)
                            contract.addMonitorFlags(helper.joinMonitorFlags(journeyContract.monitorFlags))
                            if (journeyContract.hysteresis != null) {
                                helper.applyHysteresis(contract, journeyContract.hysteresis)
                            }
                        } else if (details.statSubscr != null) {
                            val statisticsContract = details.statSubscr
                            // A regExtId that is null, not numeric or zero counts as no region and
                            // leads to the PID statistics path. Only a nonzero integer such as
                            // "12" reaches the RegionPushAbo branch, so its toInt there cannot
                            // fail.
                            if ((statisticsContract.regExtId?.toIntOrNull() ?: 0) == 0) {
                                var filterEntry: HCIJourneyFilter? = null

                                val hasPidFilter = statisticsContract.jnyFltrL.any {
                                    it.type == HCIJourneyFilterType.PID
                                }

                                // Without any PID filter, no contract is created and the frame is
                                // skipped.
                                if (hasPidFilter) {
                                    val pidAbo = PidStatisticsAbo()
                                    contract = pidAbo
                                    val serviceDays = statisticsContract.serviceDays
                                    if (serviceDays != null) {
                                        val endDate = serviceDays.endDate
                                        if (endDate != null) {
                                            contract.endDate = parseDate(endDate)
                                        }
                                        contract.selectedWeekdays = helper.parseWeekdays(
                                                serviceDays.selectedWeekdays
                                        )
                                        // Start and end are only set when both times are present.
                                        // The date "0" makes toDateTime use day count 0 instead of
                                        // parsing a calendar date.
                                        if (serviceDays.beginTime != null && serviceDays.endTime != null) {
                                            pidAbo.start = toDateTime("0", serviceDays.beginTime)
                                            pidAbo.end = toDateTime("0", serviceDays.endTime)
                                        }
                                    }
                                    // the last PID filter wins
                                    for (filter in statisticsContract.jnyFltrL) {
                                        if (filter.type === HCIJourneyFilterType.PID) {
                                            filterEntry = filter
                                        }
                                    }
                                    if (filterEntry != null) {
                                        // The same filter value is stored both as pid and as name.
                                        pidAbo.pid = filterEntry.value
                                        // the line's node id in the line web view
                                        pidAbo.name = filterEntry.value
                                    }
                                }
                            } else {
                                // Region contracts take only the region id and the monitor flags;
                                // service days are not read for them.
                                contract = RegionPushAbo(statisticsContract.regExtId.toInt())
                                contract.addMonitorFlags(helper.joinMonitorFlags(statisticsContract.monitorFlags))
                            }
                        }
                    }
                    if (contract != null) {
                        // Only converted contracts get an id, status and channels. Details is
                        // known to be non-null here because every branch that sets contract runs
                        // inside the details check.
                        contract.id = details.subscrId.toString()
                        // Server statuses without a local counterpart map to AboStatus.NONE.
                        val status = when (details.status) {
                            HCISubscrStatus.ACTIVE -> PushAbo.AboStatus.ACTIVE
                            HCISubscrStatus.DEACTIVATED_BY_USER -> PushAbo.AboStatus.DEACTIVATED_BY_USER
                            HCISubscrStatus.END_OF_MONITORING -> PushAbo.AboStatus.END_OF_MONITORING
                            HCISubscrStatus.EXPIRED -> PushAbo.AboStatus.EXPIRED
                            HCISubscrStatus.INVALID -> PushAbo.AboStatus.INVALID
                            HCISubscrStatus.MONITORING -> PushAbo.AboStatus.MONITORING
                            HCISubscrStatus.NOT_MATCHING -> PushAbo.AboStatus.NOT_MATCHING
                            HCISubscrStatus.SNOOZED_TODAY -> PushAbo.AboStatus.SNOOZED_TODAY
                            else -> PushAbo.AboStatus.NONE
                        }
                        contract.status = status

                        contract.subscribedChannelIds = details.channels.map { it.channelId }

                        // The barrier-free option is only set on contract types that implement
                        // ReqParamsProvider; for all other types the baim flag is ignored.
                        if (details.baim && contract is ReqParamsProvider) {
                            val paramsProvider = contract as ReqParamsProvider
                            paramsProvider.reqParams.setOption("baim", "completeBarrierfree", true)
                        }
                    }
                    if (contract != null) {
                        contracts.add(contract)
                    }
                }
            }
        }

        helper.checkNotEmpty(result)
        helper.checkNoServiceErrors(result)

        // A second pass over the same frames collects RSS subscriptions as pairs of feed address
        // and subscription id. These frames produce no contract in the first pass, and each result
        // code is checked again here.
        val rssSubscriptions = mutableListOf<StringPair>()
        for (serviceFrame in result.svcResL) {
            when (val res = serviceFrame.res) {
                is HCIServiceResult_SubscrDetails -> {
                    when (res.result.resultCode) {
                        HCISubscrResultCode.OK -> { }
                        else -> helper.throwForStatus(res.result, "Result error")
                    }
                    val details = res.details
                    if (details?.rssSubscr != null) {
                        rssSubscriptions.add(
                            StringPair(
                                details.rssSubscr.rssAddress,
                                details.subscrId.toString()
                            )
                        )
                    }
                }
            }
        }

        // The holder receives the contracts in reply order, the RSS pairs and the unchanged server
        // result.
        return StopRouteHolder(contracts, rssSubscriptions, RawHciResult(result))
    }

    override fun fallback() {

    }
}

/**
 * An HCI date and time as a point in time. The date is yyyyMMdd, or a bare day count such as "0" when
 * only the time of day matters; the time is HHmmss with an optional day offset (see HciConverters.parseTime).
 */
private fun toDateTime(date: String, time: String): TalnolorDateTime {
    // Strings shorter than eight characters are read as a plain day count, so "0" gives day 0. A
    // full yyyyMMdd string goes through parseDate and its daysSince1980.
    val days = if (date.length < 8) date.toInt() else parseDate(date).daysSince1980
    return TalnolorDateTime(days, HciConverters.parseTime(time))
}

/**
 * An HCI time as the hhmm time value TalnolorDateTime(days, time) takes (past 2400 for later days).
 */
private fun toMinutes(time: String): Int = HciConverters.parseTime(time)
