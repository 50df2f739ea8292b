package talnolor

/**
 * Navigation after a request profile was stored (see [LiveDataDispatcher] type 24).
 */
object ProfileNavigator {
    /**
     * Leaves the profile's editing screen once [profile] is stored; the stored profile is already
     * the active one, so the screen below shows it.
     */
    class Request {
        var profile: RequestProfile? = null

        fun open(navigation: Navigation) {
            navigation.goBack()
        }
    }
}
