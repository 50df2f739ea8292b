/*
 * Turns push subscription and push channel data into HCI service requests. Each request method
 * builds one service request object and wraps it in a single frame with a new request config, the
 * matching service method and id "0". It then passes that one-frame list to the inherited
 * buildRequestWithFrames. The static helpers convert abo data into HCI parts: hysteresis
 * conditions, monitor flags, subscription types and a weekday bitfield. buildIntervalSubscr
 * assembles an interval subscription from an abo's request parameters, using the option handlers
 * given at construction.
 */
package talnolor;

import android.text.TextUtils;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrChannelOptionType;
import de.talnolor.hci.model.HCISubscrChannelType;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrIntvl;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrType;
import de.talnolor.hci.model.HCIViaLocation;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Builds HCI requests for push subscriptions and push channels.
 */
public final class SubscriptionRequestBuilder extends HciRequestBuilder {

    public final SubscriptionResults requestHelper;
    /**
     * Option handlers keyed by option name. isBaimRequest looks up "baim", and buildIntervalSubscr
     * passes the whole map to the filter encoder.
     */
    public final Map<String, HciOptionHandler<?>> optionHandlers;

    public SubscriptionRequestBuilder(String hciVersion, String mapsUrl, HciInterfaceAuthentication authentication, HciInterfaceConfiguration interfaceConfig,
                                      HciInterfaceClient interfaceClient, Map<String, HciOptionHandler<?>> optionHandlers) {
        super(hciVersion, mapsUrl, authentication, interfaceConfig, interfaceClient);
        this.optionHandlers = optionHandlers;
        requestHelper = new SubscriptionResults();
    }

    public final HCIRequest deleteSubscriptionRequest(String userId, String subscrId) {
        LinkedList<HCIServiceRequestFrame> frames = new LinkedList<>();
        final HCIServiceRequestFrame subReq = new HCIServiceRequestFrame();
        subReq.setCfg(HciRequestBuilder.createRequestConfig());
        subReq.setMeth(HCIServiceMethod.SUBSCR_DELETE);

        final HCIServiceRequest_SubscrDelete delReq = new HCIServiceRequest_SubscrDelete();
        delReq.setUserId(userId);
        // subscrId must be a decimal integer string, for example "17" becomes 17. Any other string
        // makes parseInt throw NumberFormatException.
        delReq.setSubscrId(Integer.parseInt(subscrId));

        subReq.setReq(delReq);
        subReq.setId("0");


        frames.add(subReq);
        return buildRequestWithFrames(frames);
    }

    /**
     * subscrTypes must hold PushChannel.SubscriptionType values. The channel type is always
     * ANDROID.
     */
    public final HCIRequest createChannelRequest(String userId, String address, ArrayList subscrTypes, String language, String customerType) {
        HCIServiceRequest_SubscrChannelCreate channelCreate = new HCIServiceRequest_SubscrChannelCreate();

        channelCreate.setUserId(userId);
        channelCreate.setAddress(address);
        channelCreate.setType(HCISubscrChannelType.ANDROID);
        channelCreate.setSubscrTypes(toSubscrTypes(subscrTypes));
        channelCreate.setLanguage(language);

        ArrayList<HCISubscrChannelOption> opts = new ArrayList<>();

        // A null or empty customer type adds no option.
        if (!TextUtils.isEmpty(customerType)) {
            HCISubscrChannelOption opt = new HCISubscrChannelOption();
            opt.setType(HCISubscrChannelOptionType.CUSTOMER_TYPE);
            opt.setValue(customerType);
            opts.add(opt);
        }

        // Options are set only when at least one exists, so without a customer type the options
        // field stays unset rather than empty.
        if (!opts.isEmpty()) {
            channelCreate.setOptions(opts);
        }

        HCIServiceRequestFrame subReq = new HCIServiceRequestFrame();
        subReq.setCfg(HciRequestBuilder.createRequestConfig());
        subReq.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_CREATE);
        subReq.setReq(channelCreate);
        subReq.setId("0");
        ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(subReq);

        return buildRequestWithFrames(frames);
    }

    public final HCIRequest deleteChannelRequest(String userId, String channelId) {
        HCIServiceRequest_SubscrChannelDelete delReq = new HCIServiceRequest_SubscrChannelDelete();

        delReq.setUserId(userId);
        delReq.setChannelId(channelId);

        HCIServiceRequestFrame subReq = new HCIServiceRequestFrame();
        subReq.setCfg(HciRequestBuilder.createRequestConfig());
        subReq.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_DELETE);
        subReq.setReq(delReq);
        subReq.setId("0");
        ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(subReq);

        return buildRequestWithFrames(frames);
    }

    public final HCIRequest updateChannelRequest(String userId, PushChannel c) {
        HCIServiceRequest_SubscrChannelUpdate channelUpdate = new HCIServiceRequest_SubscrChannelUpdate();
        channelUpdate.setUserId(userId);
        HCISubscrChannel channel = new HCISubscrChannel();

        List<PushChannel.Option> cOptions = c.getOptions();
        ArrayList<HCISubscrChannelOption> opts = new ArrayList<>();
        // Each app option type is turned into a name by StringFormatter.nameOf and looked up with
        // HCISubscrChannelOptionType.fromValue. Unlike channel creation, an empty option list is
        // still set here.
        for (PushChannel.Option opt : cOptions) {
            HCISubscrChannelOption opt2 = new HCISubscrChannelOption();
            opt2.setType(HCISubscrChannelOptionType.fromValue(StringFormatter.nameOf(opt.type)));
            opt2.setValue(opt.value);
            opts.add(opt2);
        }
        channel.setOptions(opts);
        channel.setSubscrTypes(toSubscrTypes(c.getSubscriptionTypes()));
        channel.setActive(c.isActive());
        channel.setAddress(c.getAddress());
        channel.setChannelId(c.getId());
        channel.setLanguage(c.getLanguage());
        channel.setName(c.getName());
        // The channel type goes through ChannelTypes.typeName and is looked up by that value.
        channel.setType(HCISubscrChannelType.fromValue(ChannelTypes.typeName(c.getType())));

        channelUpdate.setChannel(channel);

        HCIServiceRequestFrame subReq = new HCIServiceRequestFrame();
        subReq.setCfg(HciRequestBuilder.createRequestConfig());
        subReq.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_UPDATE);
        subReq.setReq(channelUpdate);
        subReq.setId("0");
        ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(subReq);

        return buildRequestWithFrames(frames);
    }

    /**
     * Copies the abo's initial delay and lead time into an HCI hysteresis condition.
     */
    public static HCISubscrHysteresisCon buildHysteresisCondition(PushAbo abo) {
        final HCISubscrHysteresisCon hysteresisCon = new HCISubscrHysteresisCon();
        hysteresisCon.setMinDeviationInterval(abo.getNotifyInitialDelay());
        hysteresisCon.setNotificationStart(abo.getNotifyLeadTime());
        // A value of -1 leaves notifyDepartureWithoutRT unset on the condition.
        if (abo.getNotifyDepartureWithoutRTMin() != -1) {
            hysteresisCon.setNotifyDepartureWithoutRT(abo.getNotifyDepartureWithoutRTMin());
        }
        return hysteresisCon;
    }

    public static ArrayList<HCISubscrMonitorFlags> toMonitorFlags(PushAbo abo) {
        // Returns null, not an empty list, when the abo has no monitor flags. Each flag is
        // upper-cased before lookup, so "abc" is looked up as "ABC".
        ArrayList<HCISubscrMonitorFlags> list = null;
        final List<String> monitorFlags = abo.getMonitorFlags();
        if (monitorFlags != null) {
            list = new ArrayList<>();
            for (int i = 0; i < monitorFlags.size(); i++) {
                list.add(HCISubscrMonitorFlags.fromValue(monitorFlags.get(i).toUpperCase()));
            }
        }
        return list;
    }

    /**
     * Produces one '0' or '1' character per day, from the abo start day to the end of the
     * timetable's selectable-days bitfield. A day gets '1' only when the timetable allows it and
     * its weekday is selected on the abo.
     */
    public static String buildWeekdayBitfield(TimetableDay timetableDay) {

        final String bitfield = timetableDay.getSelectableWeekdaysBitfield();
        if (bitfield == null) {
            throw new IllegalArgumentException("Bitfield not available");
        }
        final TalnolorDateTime timetableBegin = timetableDay.getTimetableBegin();
        if (timetableBegin == null) {
            throw new IllegalArgumentException("TimetableBegin not available");
        }
        // The day object must also be a PushAbo, or this cast throws ClassCastException.
        final boolean[] selectedWeekdays = ((PushAbo) timetableDay).getSelectedWeekdays();
        TalnolorDateTime aboStartDate = timetableDay.getAboStartDate();
        // Without an abo start date the bitfield starts at the current day
        if (aboStartDate == null) {
            aboStartDate = new TalnolorDateTime();
        }

        StringBuilder sb = new StringBuilder();
        // Output begins at the start day's offset into the bitfield, so earlier days are dropped.
        // For example, a timetable beginning on day 100 and a start on day 103 skip the first 3
        // characters. The start must not come before the timetable begin, because a negative index
        // would make charAt throw.
        for (int i = aboStartDate.getDaysSince1980() - timetableBegin.getDaysSince1980(); i < bitfield.length(); i++) {
            int j = i % 7;
            // Adding the begin day's number mod 7 turns the position into a weekday index. For
            // example, begin day 100 gives 2, so i = 6 becomes 8, wrapped to 1. The sum is at most
            // 12, so one subtraction is enough.
            j = (j + (timetableBegin.getDaysSince1980() % 7));
            if (j >= 7) {
                j -= 7;
            }
            if (bitfield.charAt(i) == '1' && selectedWeekdays[j]) {
                sb.append("1");
            } else {
                sb.append("0");

            }

        }
        return sb.toString();
    }

    /**
     * Each PushChannel.SubscriptionType is looked up in HCISubscrType by its enum name. An empty
     * list gives an empty result.
     */
    public static ArrayList toSubscrTypes(List subscrTypes) {
        ArrayList subscrTypes2 = new ArrayList();
        for (PushChannel.SubscriptionType i : (List<PushChannel.SubscriptionType>) subscrTypes) {
            subscrTypes2.add(HCISubscrType.fromValue(i.name()));
        }
        return subscrTypes2;
    }

    /**
     * The abo's request parameters are first encoded into a temporary TripSearchRequest by
     * RequestFilterBuilder. The locations, vias and journey filters are then taken from it.
     */
    public final HCISubscrIntvl buildIntervalSubscr(IntervalPushAbo ab, ArrayList monitorFlags) {

        final HCISubscrIntvl hciSubscrIntvl = new HCISubscrIntvl();

        TripSearchRequest jrp = new TripSearchRequest();
        final RequestFilterBuilder encoder = new RequestFilterBuilder(configuration, optionHandlers, createTariffRequest());

        encoder.fillRequest(jrp, jrp, ab.getReqParams());

        // Only the first departure and first arrival location are used. get(0) throws if the
        // encoder produced none.
        hciSubscrIntvl.setDepLoc(jrp.getDepLocL().get(0));
        hciSubscrIntvl.setArrLoc(jrp.getArrLocL().get(0));

        // Create via locations
        ArrayList<HCIViaLocation> viaLocations = new ArrayList<>();
        for (HCIViaLocation viaL : jrp.getViaLocL()) {
            // Each via is rebuilt with only its location, so any other via fields from the encoder
            // are not carried over.
            HCIViaLocation via = new HCIViaLocation();
            via.setLoc(viaL.getLoc());
            viaLocations.add(via);
        }
        hciSubscrIntvl.setViaLocL(viaLocations);


        // Add filters
        hciSubscrIntvl.setJnyFltrL(jrp.getJnyFltrL());

        final TalnolorDateTime intervalBegin = ab.getIntervalBegin();
        hciSubscrIntvl.setTime(HciConverters.formatTime(intervalBegin));
        final TalnolorDateTime intervalEnd = ab.getIntervalEnd();
        // The period is the minutes between interval begin and end as returned by minutesBetween,
        // narrowed to int.
        hciSubscrIntvl.setPeriod((int) intervalEnd.minutesBetween(intervalBegin));

        // Add service days settings
        final HCISubscrDays serviceDays = new HCISubscrDays();
        // A repeating abo starts today and runs on a weekday mask with one character per entry of
        // getSelectedWeekdays. For example, true, true, false gives "110". A one-off abo uses the
        // request date as both begin and end date.
        if (ab.isRepetitionSet()) {
            StringBuilder sb = new StringBuilder(7);
            for (boolean weekDay : ab.getSelectedWeekdays()) {
                sb.append(weekDay ? "1" : "0");
            }
            serviceDays.setBeginDate(HciConverters.formatDate(new TalnolorDateTime()));
            serviceDays.setSelectedWeekdays(sb.toString());
        } else {
            serviceDays.setBeginDate(HciConverters.formatDate(ab.getReqParams().requestTime));
            serviceDays.setEndDate(HciConverters.formatDate(ab.getReqParams().requestTime));
        }
        hciSubscrIntvl.setServiceDays(serviceDays);
        // An optional pause limit is written as the service days' pause end, formatted with
        // formatDateTime(false).
        if (ab.getPauseLimit() != null) {
            final String pauseEndStr = ab.getPauseLimit().formatDateTime(false);
            hciSubscrIntvl.getServiceDays().setPauseEnd(pauseEndStr);
        }
        hciSubscrIntvl.setMonitorFlags(monitorFlags);

        return hciSubscrIntvl;
    }

    /**
     * @return true if the abo provides request parameters that enable the baim option
     */
    public final boolean isBaimRequest(PushAbo ab) {
        // Abos without request parameters never count as baim requests. If no "baim" handler is
        // registered, Map.get passes null on to DateUtils.isOptionEnabled.
        if (ab instanceof ReqParamsProvider) {
            return DateUtils.isOptionEnabled(((ReqParamsProvider) ab).getReqParams(), optionHandlers.get("baim"));
        }
        return false;
    }

}
