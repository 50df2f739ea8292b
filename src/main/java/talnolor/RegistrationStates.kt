package talnolor

/**
 * The push user the device is registered as on the server; [userId] is empty while there is none.
 */
class RegistrationStates(val userId: String) {

    fun isEmpty(): Boolean = userId.isEmpty()

    companion object {
        @JvmStatic
        fun fromUserId(userId: String?): RegistrationStates? = userId?.let { RegistrationStates(it) }
    }
}
