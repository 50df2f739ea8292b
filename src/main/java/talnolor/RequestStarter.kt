package talnolor

/**
 * Starts a connection search for a ready request: the planner opens with the request and searches
 * at once.
 */
object RequestStarter {
    /**
     * @param requestCode the planner's configuration mode the search is started in
     */
    @JvmStatic
    fun start(navigation: Navigation, request: ConnectionRequest, requestCode: Int) {
        val builder = PlannerHost.Builder()
        builder.request = request
        builder.options.setSearchImmediately(true)
        builder.setConfigurationMode(requestCode)
        builder.show(navigation)
    }
}
