package talnolor

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import de.talnolor.android.TalnolorStarter
import de.talnolor.main.TalnolorApp
import de.talnolor.navigation.NavigationService
import de.talnolor.notification.messaging.PushMessagingService
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.HciStandInServer

/**
 * Push reception: a push message of an interval alert reaches the app's messaging service
 * (PushMessagingService -> PushMessageHandler), which posts a notification with the message, opening the alert's
 * connections, with its show and pause-today actions; pausing removes the notification (PushNotificationReceiver).
 * After the device's start (BOOT_COMPLETED, BootReceiver) the navigation service runs again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class PushReceptionTest {
    @Test
    fun intervalAlertMessageIsNotifiedWithShowAndPauseActions() {
        val context = RuntimeEnvironment.getApplication()
        // Notification permission lets the handler post, and the location permissions are granted
        // along with it before the app starts.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val starter = Robolectric.buildActivity(TalnolorStarter::class.java).setup().get()
        // The starter hands off to the main screen through the intent it started, so that intent
        // builds TalnolorApp.
        Robolectric.buildActivity(TalnolorApp::class.java, shadowOf(starter).nextStartedActivity).setup()
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Polls at most 100 times, 100 ms apart (about 10 s), until the app has created a
        // notification channel, so the push below finds its channel ready.
        for (i in 1..100) { shadowOf(Looper.getMainLooper()).idle(); if (notifications.notificationChannels.isNotEmpty()) break; Thread.sleep(100) }

        // The sid "7" becomes the notification's id, which is why the lookup below asks for 7.
        val message = mapOf("appInfo" to "1", "type" to "3", "sid" to "7", "title" to "Westend - Universität",
            "message" to "Bus 35 um 8:00 fällt aus")
        Robolectric.setupService(PushMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("push@talnolor").setData(message).build())

        val posted = notifications.getNotification(7)
        assertEquals("de.talnolor.android.basis.notification.standardchannel", posted.channelId)
        assertEquals("Westend - Universität", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Bus 35 um 8:00 fällt aus", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS",
            shadowOf(posted.contentIntent).savedIntent.action)
        assertEquals(listOf(context.getString(de.talnolor.common.R.string.haf_push_notification_show),
            context.getString(de.talnolor.common.R.string.haf_push_notification_pause_today)), posted.actions.map { it.title.toString() })

        // Action 1 is pause-today. Its pending intent reaches its receiver only once the looper is
        // idled, and after that the notification is gone.
        posted.actions[1].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, notifications.size())
    }

    @Test
    fun bootStartsTheNavigationServiceAgain() {
        val context = RuntimeEnvironment.getApplication()
        // Setting the package keeps the boot broadcast to the app's own receivers.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // With no service started, the safe calls give null and the assertion fails rather than
        // throwing.
        assertEquals(NavigationService::class.java.name, shadowOf(context).nextStartedService?.component?.className)
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        /**
         * The null-safe stop also covers a start that threw.
         */
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
