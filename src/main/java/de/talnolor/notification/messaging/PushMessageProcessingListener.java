package de.talnolor.notification.messaging;

/**
 * Interface to inform listeners about processed push messages
 */
public interface PushMessageProcessingListener {
    /**
     * Called once the push message has been handled without error.
     */
    void onSuccess();
    /**
     * Called when handling the push message failed.
     */
    void onError();
}
