package talnolor

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import de.talnolor.notification.registration.PushRegistrationHandler

/**
 * The push registration of the device, one instance per process ([instance]).
 */
class PushManager private constructor() {

    val registrationStore = RegistrationStore()

    /** The registration id (push token) of the device, as [PushRegistrationHandler] keeps it. */
    class RegistrationStore {
        @Volatile
        private var token: Task<String>? = null

        /** The next [getToken] reads the registration id again. */
        fun refresh() {
            token = null
        }

        fun getToken(): Task<String> =
            token ?: Tasks.forResult(
                PushRegistrationHandler.instance.getRegistrationId(LocationConverter.contextHolder!!.context)
            ).also { token = it }
    }

    companion object {
        @JvmStatic
        val instance: PushManager by lazy { PushManager() }
    }
}
