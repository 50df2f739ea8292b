/*
 * Answers subscription queries over one HCI result. The constructor gathers the details of every
 * SubscrDetails service frame into detailsList, skipping frames of other types and frames without
 * details. Status and event lookups find the first entry whose id, in its String.valueOf form,
 * equals the given id, then read its status or real-time event history. getSubscriptionIds instead
 * reads the first SubscrSearch frame. Unknown ids give null or 0, while getSubscriptionIds throws
 * when no search frame exists.
 */
package talnolor;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrDetails;
import de.talnolor.hci.model.HCIServiceResult_SubscrSearch;
import de.talnolor.hci.model.HCISubscrDetails;
import de.talnolor.hci.model.HCISubscrEventHistory;
import de.talnolor.hci.model.HCISubscrResultCon;
import de.talnolor.hci.model.HCISubscrResultIntvl;
import de.talnolor.hci.model.HCISubscrResultJourney;
import de.talnolor.hci.model.HCISubscrResultRSS;
import de.talnolor.hci.model.HCISubscrResultStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Wraps an HCI result with subscription search and subscription detail results
 */
public final class RawHciResult implements RssEventFilter {
    public final HCIResult result;
    /**
     * Kept in frame order; if two entries share an id, lookups only ever see the first one.
     */
    public ArrayList<HCISubscrDetails> detailsList;

    public RawHciResult(HCIResult hciResult) {
        this.result = hciResult;
        this.detailsList = new ArrayList<HCISubscrDetails>();
        List<HCIServiceResultFrame> svcResL = hciResult.getSvcResL();
        for (int i = 0; i < svcResL.size(); i++) {
            if (svcResL.get(i).getRes() instanceof HCIServiceResult_SubscrDetails) {
                HCIServiceResult_SubscrDetails res = (HCIServiceResult_SubscrDetails) svcResL.get(i).getRes();
                if (!(res != null)) throw new AssertionError("res != null");
                if (res.getDetails() != null) {
                    detailsList.add(res.getDetails());
                }
            }
        }
    }

    @Override
    public final TalnolorDateTime getReceivedTime(int index, String subscriptionId) {
        HCISubscrEventHistory eventHistory = this.findEventHistory(subscriptionId);
        if (eventHistory != null) {
            String received = eventHistory.getRtEvents().get(index).getReceived();
            return TalnolorDateTime.Parser.INSTANCE.parse(received);
        }
        return null;
    }

    @Override
    public final TalnolorDateTime getDateTime(int index, String subscriptionId) {
        HCISubscrEventHistory eventHistory = this.findEventHistory(subscriptionId);
        if (eventHistory != null) {
            return HciConverters.parseDate(eventHistory.getRtEvents().get(index).getDate());
        }
        return null;
    }

    /**
     * Collects the subscription ids of the first subscription search result.
     */
    @Override
    public final Vector<String> getSubscriptionIds() {
        // Only the first SubscrSearch frame is read. Its ids are appended list by list in the
        // fixed order interval, connection, journey, statistics, RSS, and a missing list adds
        // nothing. A frame whose lists are all empty or missing returns an empty vector.
        List<HCIServiceResultFrame> svcResL = result.getSvcResL();
        for (int i = 0; i < svcResL.size(); i++) {
            if (svcResL.get(i).getRes() instanceof HCIServiceResult_SubscrSearch) {
                Vector<String> subscriptionIds = new Vector<>();
                HCIServiceResult_SubscrSearch res = (HCIServiceResult_SubscrSearch) svcResL.get(i).getRes();
                if (!(res != null)) {
                    throw new AssertionError("res == null");
                }
                List<HCISubscrResultIntvl> intervalList = res.getIntvlSubscrL();
                if (intervalList != null) {
                    for (int j = 0; j < intervalList.size(); j++) {
                        HCISubscrResultIntvl subscription = intervalList.get(j);
                        // Concatenating with an empty string gives the same text as
                        // String.valueOf, so 42 becomes "42" and these ids match the comparisons
                        // in findEventHistory and getStatus.
                        subscriptionIds.add("" + subscription.getSubscrId());
                    }
                }

                List<HCISubscrResultCon> subscrList = res.getConSubscrL();
                if (subscrList != null) {
                    for (int j = 0; j < subscrList.size(); j++) {
                        HCISubscrResultCon subscription = subscrList.get(j);
                        subscriptionIds.add("" + subscription.getSubscrId());
                    }

                }

                List<HCISubscrResultJourney> jnySubscrL = res.getJnySubscrL();
                if (jnySubscrL != null) {
                    for (int j = 0; j < jnySubscrL.size(); j++) {
                        HCISubscrResultJourney subscription = jnySubscrL.get(j);
                        subscriptionIds.add("" + subscription.getSubscrId());
                    }
                }

                List<HCISubscrResultStatistics> statSubscrL = res.getStatSubscrL();
                if (statSubscrL != null) {
                    for (int j = 0; j < statSubscrL.size(); j++) {
                        HCISubscrResultStatistics subscription = statSubscrL.get(j);
                        subscriptionIds.add("" + subscription.getSubscrId());
                    }
                }

                List<HCISubscrResultRSS> rssSubscrL = res.getRssSubscrL();
                if (rssSubscrL != null) {
                    for (int j = 0; j < rssSubscrL.size(); j++) {
                        HCISubscrResultRSS subscription = rssSubscrL.get(j);
                        subscriptionIds.add("" + subscription.getSubscrId());
                    }
                }
                return subscriptionIds;
            }
        }
        // A result without a SubscrSearch frame throws TalnolorException with code -2, even though
        // the method declares no checked exception.
        throw sneakyThrow(new TalnolorException(-2, "SubscriptionSearch missing"));
    }

    @Override
    public final int getEventCount(String subscriptionId) {
        // Returns 0 for an unknown id, for a details entry without history, and for a history with
        // a null event list.
        HCISubscrEventHistory eventHistory = this.findEventHistory(subscriptionId);
        return eventHistory != null && eventHistory.getRtEvents() != null ? eventHistory.getRtEvents().size() : 0;
    }


    @Override
    public final String getEventMessage(int index, String subscriptionId) {
        HCISubscrEventHistory eventHistory = this.findEventHistory(subscriptionId);
        // Unlike getReceivedTime, an index at or past the end gives null, as index 3 does with
        // three events; a negative index still throws.
        return eventHistory != null && index < eventHistory.getRtEvents().size() ? eventHistory.getRtEvents().get(index).getMsg() : null;
    }


    @Override
    public final String getStatus(String subscriptionId) {
        // subscriptionId must not be null, since equals is called on it; the status comes back as
        // its toString text, and an unknown id gives null.
        for (int i = 0; i < detailsList.size(); i++) {
            HCISubscrDetails hciSubscrDetails = detailsList.get(i);
            if (subscriptionId.equals(String.valueOf(hciSubscrDetails.getSubscrId()))) {
                return hciSubscrDetails.getStatus().toString();
            }
        }
        return null;
    }

    /**
     * Returns the history of the first details entry with a matching id, which may itself be null;
     * no match also gives null.
     */
    public final HCISubscrEventHistory findEventHistory(String subscriptionId) {
        for (int i = 0; i < detailsList.size(); i++) {
            HCISubscrDetails hciSubscrDetails = detailsList.get(i);
            if (subscriptionId.equals(String.valueOf(hciSubscrDetails.getSubscrId()))) {
                return hciSubscrDetails.getEventHistory();
            }
        }
        return null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is required, and
        // the cast is erased at runtime, so the checked exception propagates unchanged. Returning
        // RuntimeException lets callers write throw sneakyThrow(...) to end a method.
        throw (T) thrown;
    }
}
