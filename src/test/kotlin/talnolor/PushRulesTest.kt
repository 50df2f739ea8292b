package talnolor

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import de.talnolor.common.R
import de.talnolor.notification.messaging.PushMessageHandler
import de.talnolor.notification.messaging.PushMessageProcessingListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Rules of push (jobs 14, 15): what a push message's payload gives (PushMessageHandler: the messages it rejects, the
 * screen its notification opens by the message's type, actions only for one subscription, the notification's id),
 * the subscription kinds the config's push flags ask for and refuse, and how the subscription requests treat the
 * server's error codes (TalnolorSubscriptionRequest.safeRun), and one device channel for a new user with channel
 * management (ChannelPushRegistrationHandler, against the stand-in server).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class PushRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val outcomes = mutableListOf<String>()

    private fun receive(vararg data: Pair<String, String>) =
        PushMessageHandler(context, object : PushMessageProcessingListener {
            override fun onSuccess() { outcomes += "success" }
            override fun onError() { outcomes += "error" }
        }).onMessage(mapOf(*data))

    @Test
    fun messageWithoutAppInfoIsRejected() {
        receive("type" to "3", "sid" to "7", "title" to "Westend - Universität", "message" to "Bus 35 fällt aus")
        assertEquals(listOf("error"), outcomes)
        assertEquals(0, notifications.size())
    }

    @Test
    fun typeOfTheMessageChoosesTheScreenItsNotificationOpens() {
        fun opened(type: String?): String {
            receive(*listOfNotNull("appInfo" to "1", type?.let { "type" to it }, "message" to "Störung").toTypedArray())
            return shadowOf(notifications.getNotification(0).contentIntent).savedIntent.action!!.substringAfterLast('.')
        }
        assertEquals("SHOW_SUBSCRIPTION_MESSAGES", opened("0"))
        assertEquals("SHOW_RSS_NOTIFICATION", opened(" 1 "))
        assertEquals("SHOW_LINE_NOTIFICATION", opened("2"))
        assertEquals("SHOW_SUBSCRIPTION_MESSAGES", opened("4"))
        assertEquals("SHOW_SUBSCRIPTION_MESSAGES", opened("5"))
        assertEquals("unknown type", "SHOW_PUSH_CENTER", opened("9"))
        assertEquals("no type", "SHOW_PUSH_CENTER", opened(null))
        assertEquals("not a number", "SHOW_PUSH_CENTER", opened("interval"))
        // without a title the notification is titled with the app's name
        assertEquals(context.getString(R.string.haf_app_name),
            notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun onlyAMessageOfOneSubscriptionOffersActionsAndOnlyAnIntervalsThePause() {
        receive("appInfo" to "1", "type" to "3", "sid" to "1,+2", "message" to "Störung")
        assertEquals(0, notifications.getNotification("1,+2".hashCode()).actions?.size ?: 0)
        receive("appInfo" to "1", "type" to "0", "sid" to "+5", "message" to "Bus 35 fällt aus")
        assertEquals(listOf(context.getString(R.string.haf_push_notification_show)),
            notifications.getNotification(5).actions.map { it.title.toString() })
        assertEquals(2, notifications.size())
    }

    @Test
    fun aFailedSyncOfTheMessagesSubscriptionIsAnError() {
        // no server answers: the sync the message starts fails, and the listener hears that once
        receive("appInfo" to "1", "type" to "0", "sid" to "5", "message" to "Bus 35 fällt aus")
        settle { outcomes.isNotEmpty() }
        assertEquals(listOf("error"), outcomes)
    }

    @Test
    fun pushFlagsChooseTheKindsAskedForAndRefuseTheOthers() {
        val config = AppSettings.instance.properties.properties
        val (push, linePush) = config.getProperty("ENABLE_PUSH") to config.getProperty("ENABLE_LINE_PUSH")
        try {
            config.setProperty("ENABLE_LINE_PUSH", "0")
            // ENABLE_PUSH=15 without line alerts: connections, intervals, journeys and regions; no news feeds
            assertEquals(listOf("CON", "INTVL", "JNY", "STAT"), TalnolorSubscriptionRequest.getChannelTypes().map { it.name })
            val refused = assertThrows(TalnolorException::class.java) {
                runBlocking { TalnolorSubscriptionRequest.addRSSFeed(context, "channel1", false) }
            }
            assertEquals(-4, refused.code)
            config.setProperty("ENABLE_PUSH", "18")
            config.setProperty("ENABLE_LINE_PUSH", "1")
            // lines are statistics subscriptions too
            assertEquals(listOf("INTVL", "STAT", "RSS"), TalnolorSubscriptionRequest.getChannelTypes().map { it.name })
        } finally {
            config.setProperty("ENABLE_PUSH", push)
            config.setProperty("ENABLE_LINE_PUSH", linePush)
        }
        // a kind the server has no subscription for is not sent
        val unknown = object : PushAbo() { override var id = ""; override fun createCopy() = this }
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { SubscribeRegistrationAction(context, unknown, "user1").run() }
        }
    }

    @Test
    fun serverErrorsOfASubscriptionRequest() {
        fun failing(vararg codes: Int) = object : TalnolorSubscriptionRequest.SafeRunAction<String> {
            var calls = 0
            var fallbacks = 0
            override suspend fun run(): String {
                val code = codes.getOrNull(calls++) ?: return "done"
                throw TalnolorException(code, "server says $code")
            }
            override fun fallback() { fallbacks++ }
        }
        // an unknown user or channel (-9, -10): registered again, then tried once more and not again
        val unregistered = failing(-9, -10)
        val second = assertThrows(TalnolorException::class.java) {
            runBlocking { TalnolorSubscriptionRequest.safeRun(context, unregistered) }
        }
        assertEquals(Triple(-10, 2, 1), Triple(second.code, unregistered.calls, unregistered.fallbacks))
        // an answer that could not be read (-2) is told in the app's words; other errors as they are
        val unreadable = assertThrows(TalnolorException::class.java) {
            runBlocking { TalnolorSubscriptionRequest.safeRun(context, failing(-2)) }
        }
        assertEquals(-2 to context.getString(R.string.haf_error_push_parse), unreadable.code to unreadable.message)
        val other = assertThrows(TalnolorException::class.java) {
            runBlocking { TalnolorSubscriptionRequest.safeRun(context, failing(-4)) }
        }
        assertEquals(-4 to "server says -4", other.code to other.message)
    }

    @Test
    fun aSelectedRowOfThePushCenterIsRedrawnInPlace() {
        // the push center's list (SelectionAdapter) with a section of two news feeds
        val section = ListSelectionHandler<RssChannelWithItems>("News", null,
            ItemFactory { RssChannelViewModel(context, it as RssChannelWithItems) }, object : ListSelectionHandler.Callback {
                override fun onAddClicked() {}
                override fun onItemClick(item: Any) {}
                override fun onItemEdit(item: Any) {}
                override fun onItemDelete(section: Any) {}
                override fun onItemPrimaryAction(item: Any) {}
                override fun onItemSecondaryAction(item: Any) {}
                override fun onItemClosed() {}
                override fun onItemsBound(selectedItems: ArrayList<*>) {}
                override fun onSectionOpened(section: ListSelectionHandler<*>) {}
            }, 5)
        val feeds = listOf("a", "b").map { RssChannelWithItems(de.talnolor.data.rss.RssChannel(id = it, name = it), emptyList()) }
        section.setItems(feeds, null)
        val adapter = SelectionAdapter { }
        adapter.setRoot(TreeAdapter.TreeNode().apply { addChild(section) })
        // the updates of the feeds' rows 1 and 2 (below them the spacer, a new node each time)
        val updates = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            fun note(update: String, start: Int) { if (start < 3) updates += "$update $start" }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) = note("changed", start)
            override fun onItemRangeInserted(start: Int, count: Int) = note("inserted", start)
            override fun onItemRangeRemoved(start: Int, count: Int) = note("removed", start)
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) = note("moved", from)
        })
        // the same feeds set again with the first one selected: its row changes, the other stays
        section.setItems(feeds, section.nodes[0])
        assertEquals(listOf("changed 1"), updates)
    }

    @Test
    fun aNewDeviceWithChannelManagementGetsOneChannel() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        PushHelper.setBoolean(context, "user_agreement", true)
        RuntimeConfigProvider.providers["HAF.KEY_MESSAGING_TOKEN_PROVIDER"] = object : ConfigProvider<String> {
            override val key = "HAF.KEY_MESSAGING_TOKEN_PROVIDER"
            override suspend fun getValue(context: Context?, bundle: Bundle?) = "token-1"
        }
        val server = StandIn.start()
        try {
            // the first subscription's registration (PUSH_ENABLE_CHANNEL_MANAGEMENT picks this handler)
            runBlocking { ChannelPushRegistrationHandler().updateServerRegistration(context, true) }
            assertEquals(listOf("token-1"), runBlocking { TalnolorSubscriptionRequest.getChannels(context) }.map { it.address })
        } finally {
            server.stop()
        }
    }
}
