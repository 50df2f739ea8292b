package talnolor;

import java.util.Vector;

/**
 * Push events of the subscriptions in a server answer, read per subscription id.
 */
public interface RssEventFilter {
    TalnolorDateTime getReceivedTime(int index, String subscriptionId);

    TalnolorDateTime getDateTime(int index, String subscriptionId);

    Vector<String> getSubscriptionIds();

    int getEventCount(String subscriptionId);

    String getEventMessage(int index, String subscriptionId);

    /** @return the subscription's status, or null if the answer does not hold the subscription */
    String getStatus(String subscriptionId);
}
