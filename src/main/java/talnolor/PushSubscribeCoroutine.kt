/*
 * Subscribes a push subscription through the request and, on success, stores it with the
 * repository's DAO. On a TalnolorException with code -8 for a connection subscription, the stored
 * entry is deleted; the exception is then rethrown.
 */
package talnolor

import de.talnolor.data.ConnectionPushAbo

class PushSubscribeCoroutine(val subscriber: PushAboSubscriber, val locationSubscription: PushAbo) : suspend (PushRepository) -> Unit {

    override suspend fun invoke(receiver: PushRepository) {
        try {
            TalnolorSubscriptionRequest.subscribe(subscriber.context, locationSubscription)
            receiver.dao.saveAbo(locationSubscription)
        } catch (e: TalnolorException) {
            // error code -8 removes the stored connection subscription before rethrowing
            if (e.code == -8 && locationSubscription is ConnectionPushAbo) {
                receiver.dao.removeAbo(locationSubscription.id)
            }
            throw e
        }
    }
}
