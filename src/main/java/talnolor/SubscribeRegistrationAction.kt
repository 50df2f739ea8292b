/*
 * Registers or updates a push subscription with the HCI service. run() loads the subscribed
 * channels and builds exactly one subscription section that matches the subscription's concrete
 * type. It wraps that section and the channel list in a create request when the subscription has
 * no id yet, or in an update request otherwise. It then executes the request and stores the
 * returned id back on the subscription. fallback() instead records the subscribed channel ids for
 * the user.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.RegionPushAbo
import de.talnolor.hci.model.HCIJourneyFilter
import de.talnolor.hci.model.HCIJourneyFilterMode
import de.talnolor.hci.model.HCIJourneyFilterType
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequestFrame
import de.talnolor.hci.model.HCIServiceRequest_SubscrCreate
import de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate
import de.talnolor.hci.model.HCISubscrChannel
import de.talnolor.hci.model.HCISubscrCon
import de.talnolor.hci.model.HCISubscrDays
import de.talnolor.hci.model.HCISubscrIntvl
import de.talnolor.hci.model.HCISubscrJourney
import de.talnolor.hci.model.HCISubscrStatistics
import java.util.ArrayList
import java.util.LinkedList
import talnolor.PidStatisticsAbo as NamedItem
import talnolor.SubscriptionRequestBuilder as TalnolorRequestBuilder
import talnolor.HciConfigFactory as RequestBuilderProvider

class SubscribeRegistrationAction(
    val context: Context,
    val id: PushAbo,
    val userId: String,
) : TalnolorSubscriptionRequest.SafeRunAction<Unit> {

    override suspend fun run() {

        // Channels are loaded up front so their ids can go into either kind of request.
        val channels = ChannelLookup.loadChannelsByIds(context, id.subscribedChannelIds)

        val options = RequestBuilderProvider.createOptionsRequest(context)
        context.getString(R.string.haf_config_language_key2)

        val requestFrameList = LinkedList<HCIServiceRequestFrame>()
        val frame = HCIServiceRequestFrame()
        frame.cfg = HciRequestBuilder.createRequestConfig()

        // The type switch below sets at most one of these four sections; the others stay null in
        // the request.
        var stationSelection: HCISubscrStatistics? = null
        var jny: HCISubscrJourney? = null
        var con: HCISubscrCon? = null
        var periodical: HCISubscrIntvl? = null

        // Any subscription type not listed here aborts with IllegalArgumentException before a
        // request is built or sent.
        when (id) {
            is IntervalPushAbo -> {
                val jnyFltrL = TalnolorRequestBuilder.toMonitorFlags(id)
                periodical = options.buildIntervalSubscr(id, jnyFltrL)
            }
            is JourneyPushAbo -> {
                val journeyFlags = TalnolorRequestBuilder.toMonitorFlags(id)
                val hysteresis = TalnolorRequestBuilder.buildHysteresisCondition(id)
                jny = HCISubscrJourney()
                jny.jid = id.journey.handle.data
                jny.dLoc = id.journeyDepartureLocation?.toHciLocation()
                jny.dTime = HciConverters.formatTime(id.journeyDepartureTime)
                id.journeyArrivalTime?.let {
                    // Arrival is formatted relative to the departure time and stays unset when the
                    // subscription has no arrival time.
                    jny.aTime = HciConverters.formatRelative(it, id.journeyDepartureTime, true)
                }
                jny.aLoc = id.journeyArrivalLocation?.toHciLocation()
                jny.monitorFlags = journeyFlags
                jny.hysteresis = hysteresis

                val serviceDays = HCISubscrDays()
                serviceDays.beginDate = HciConverters.toIsoDate(id.journeyDepartureTime)
                // A repeating subscription runs until the timetable end on the chosen weekdays,
                // while a one-off subscription begins and ends on the departure day.
                if (id.isRepetitionSet) {
                    serviceDays.endDate = HciConverters.toIsoDate(id.timetableEnd)
                    serviceDays.selectedDays = TalnolorRequestBuilder.buildWeekdayBitfield(id)
                } else {
                    serviceDays.endDate = HciConverters.toIsoDate(id.journeyDepartureTime)
                }

                jny.serviceDays = serviceDays
            }
            is ConnectionPushAbo -> {
                val journeyFlags = TalnolorRequestBuilder.toMonitorFlags(id)
                val hysteresis = TalnolorRequestBuilder.buildHysteresisCondition(id)

                con = HCISubscrCon()
                con.ctxRecon = id.connection.reconstructionKey
                con.monitorFlags = journeyFlags
                con.hysteresis = hysteresis
                val serviceDays = HCISubscrDays()
                // Connection days are anchored to the connection request's time, since there is no
                // single departure time here.
                serviceDays.beginDate = HciConverters.toIsoDate(id.reqParams.requestTime)
                if (id.isRepetitionSet) {
                    serviceDays.endDate = HciConverters.toIsoDate(id.timetableEnd)
                    serviceDays.selectedDays = TalnolorRequestBuilder.buildWeekdayBitfield(id)
                } else {
                    serviceDays.endDate = HciConverters.toIsoDate(id.reqParams.requestTime)
                }
                con.serviceDays = serviceDays
            }
            is RegionPushAbo -> {
                val journeyFlags = TalnolorRequestBuilder.toMonitorFlags(id)
                stationSelection = HCISubscrStatistics()
                stationSelection.regExtId = id.regionId.toString()
                stationSelection.monitorFlags = journeyFlags
            }
            is NamedItem -> {
                stationSelection = HCISubscrStatistics()

                // Include-mode filter, so only journeys with this pid are monitored.
                val jnyFltr = HCIJourneyFilter()
                jnyFltr.type = HCIJourneyFilterType.PID
                jnyFltr.mode = HCIJourneyFilterMode.INC
                jnyFltr.value = id.pid

                stationSelection.jnyFltrL.add(jnyFltr)
                val serviceDays = HCISubscrDays()
                // One character per weekday flag, so flags true, false, true give "101"; the
                // capacity of 7 is only a hint, and a longer list still fits.
                val days = StringBuilder(7)
                id.selectedWeekdays.forEach {
                    val day = if (it) "1" else "0"
                    days.append(day)
                }
                // The days start from the current date, times are set only when given, and the end
                // is formatted relative to the start.
                serviceDays.beginDate = HciConverters.toIsoDate(TalnolorDateTime())
                serviceDays.selectedWeekdays = days.toString()

                id.start?.let {
                    serviceDays.beginTime = HciConverters.formatTime(it, false)
                }

                id.end?.let {
                    serviceDays.endTime = HciConverters.formatRelative(it, id.start, false)
                }
                stationSelection.serviceDays = serviceDays
            }
            else -> throw IllegalArgumentException("Push Type not Supported")
        }

        // Each channel contributes only its id, and no channels give an empty list.
        val jnySubscrChannelL = ArrayList<HCISubscrChannel>()
        for (channel in channels) {
            val subscrChannel = HCISubscrChannel()
            subscrChannel.channelId = channel.id
            jnySubscrChannelL.add(subscrChannel)
        }

        // An empty id means the subscription is not yet registered, so a create request is sent;
        // otherwise the id is parsed with toInt, which throws NumberFormatException for a
        // non-numeric id.
        if (id.id == "") {
            frame.meth = HCIServiceMethod.SUBSCR_CREATE
            val req = HCIServiceRequest_SubscrCreate()
            req.userId = userId
            req.intvlSubscr = periodical
            req.jnySubscr = jny
            req.conSubscr = con
            req.statSubscr = stationSelection
            req.channels = jnySubscrChannelL
            req.baim = options.isBaimRequest(id)
            frame.req = req
        } else {
            frame.meth = HCIServiceMethod.SUBSCR_UPDATE
            val req = HCIServiceRequest_SubscrUpdate()
            req.subscrId = id.id.toInt()
            req.userId = userId
            req.intvlSubscr = periodical
            req.jnySubscr = jny
            req.conSubscr = con
            req.statSubscr = stationSelection
            req.channels = jnySubscrChannelL
            req.baim = options.isBaimRequest(id)
            frame.req = req
        }

        // Only one frame is sent, always under the fixed id "0".
        frame.id = "0"
        requestFrameList.add(frame)

        val serviceRequest = options.buildRequestWithFrames(requestFrameList)
        val executor = HciRequestExecutor(context)
        val requestHelper = options.requestHelper
        val response = executor.executeRequest(serviceRequest)
        // The returned id overwrites the subscription's id, so a later run on the same
        // subscription sends an update instead of a create.
        val subscrId = requestHelper.extractSubscrId(response)
        id.id = subscrId
    }

    override fun fallback() {
        TalnolorSubscriptionRequest.setSubscribedChannelIds(id, userId)
    }
}
