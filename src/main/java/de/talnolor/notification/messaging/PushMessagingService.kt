package de.talnolor.notification.messaging

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.talnolor.notification.registration.PushRegistrationHandler

/**
 * Receives the push messages and registration tokens of the messaging service and hands them to
 * [PushMessageHandler] and [PushRegistrationHandler].
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        PushMessageHandler(applicationContext, object : PushMessageProcessingListener {
            override fun onSuccess() {}

            override fun onError() {}
        }).onMessage(message.data)
    }

    override fun onNewToken(token: String) {
        PushRegistrationHandler.instance.setRegistrationId(applicationContext, token)
    }
}
