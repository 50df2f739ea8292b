package talnolor

/**
 * The states a tariff action can be in: "ACTIVE" (it can be used), anything else (it is shown
 * disabled).
 */
object ActionStates {
    const val ACTIVE = "ACTIVE"

    @JvmStatic
    fun isActive(state: String): Boolean = state == ACTIVE
}
