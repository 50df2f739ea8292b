/*
 * Stores a messaging registration ID and a "registered on server" flag through PushHelper, and
 * sends that ID to a server through two abstract hooks. A single lazily built instance chooses its
 * subclass from a config flag. setRegistrationId saves the new ID and clears the flag, then in a
 * coroutine runs updateServerRegistration when push is enabled, and finally passes the ID to
 * FirebaseTokenNotifier.
 */
package de.talnolor.notification.registration

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import talnolor.ChannelPushRegistrationHandler
import talnolor.DefaultPushRegistrationHandler
import talnolor.FirebaseTokenNotifier
import talnolor.PushHelper
import talnolor.RuntimeConfigProvider

abstract class PushRegistrationHandler {

    companion object {
        @JvmStatic
        val instance: PushRegistrationHandler by lazy {
            createInstance()
        }

        /**
         * The config flag is read only once, on first access to instance, so later config changes
         * do not switch the subclass.
         */
        private fun createInstance() =
            if (MainConfig.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false)) {
                ChannelPushRegistrationHandler()
            } else {
                DefaultPushRegistrationHandler()
            }
    }

    /**
     * Takes the token from runtime config, not from the stored "dm_registration" value. A null or
     * empty token throws, and updateServerRegistration swallows that, so no server call is made.
     */
    private suspend fun getCurrentRegistrationId(context: Context): String {
        val registrationId = RuntimeConfigProvider.provideConfig(
            context,
            "HAF.KEY_MESSAGING_TOKEN_PROVIDER",
            null
        ) as String?

        return if (registrationId.isNullOrEmpty()) {
            throw Exception("No Registration ID set")
        } else {
            registrationId
        }
    }

    /**
     * Clears the flag first so that a new ID counts as unregistered until a server call succeeds.
     */
    fun saveRegistrationId(context: Context, registrationId: String) {
        PushHelper.setBoolean(context, "registered_on_server", false)
        PushHelper.setString(context, "dm_registration", registrationId)
    }

    fun getRegistrationId(context: Context): String {
        return PushHelper.getString(context, "dm_registration")
    }

    fun setRegistrationId(context: Context, registrationId: String) {
        // updateServerRegistration is a suspend function, so this non-suspend entry point launches
        // a coroutine to call it.
        GlobalScope.launch {
            saveRegistrationId(context, registrationId)

            if (MainConfig.instance.isPushEnabled) {
                updateServerRegistration(context, false)
            }

            FirebaseTokenNotifier.onNewFirebaseToken(context, registrationId)
        }
    }

    fun getUserId(context: Context): String {
        return PushHelper.getString(context, "dm_user_id")
    }

    fun clearUserId(context: Context) {
        PushHelper.setString(context, "dm_user_id", null)
    }

    private fun saveRegistrationState(context: Context, newState: Boolean) {
        if (newState) {
            PushHelper.setBoolean(context, "registered_on_server", true)
        } else {
            PushHelper.setBoolean(context, "registered_on_server", false)
        }
    }

    /**
     * Reads the flag directly from this named preferences file, not through PushHelper.
     */
    fun isRegisteredOnServer(context: Context): Boolean {
        return context.getSharedPreferences("com.google.android.c2dm", Context.MODE_PRIVATE)
            .getBoolean("registered_on_server", false)
    }

    val runner = ControlledRunner<Unit>()

    suspend fun updateServerRegistration(context: Context, isForced: Boolean) {
        try {
            // Every server update goes through the one runner field of this instance.
            runner.cancelPreviousThenRun {
                val registrationId = getCurrentRegistrationId(context)
                val senderId = getSenderId(context)
                val registered = registerOnServer(context, senderId, registrationId, isForced)

                // A false result from registerOnServer leaves the flag false. The ID is then
                // written again.
                saveRegistrationState(context, registered)
                PushHelper.setString(context, "dm_registration", registrationId)
            }
        } catch (ex: Exception) {
            // errors are ignored
            ex.message
        }
    }

    abstract fun getSenderId(context: Context): String
    abstract suspend fun registerOnServer(
        context: Context,
        senderId: String,
        registrationId: String,
        isForced: Boolean
    ): Boolean
}
