package talnolor

/**
 * Restyles the map once the previous restyling has finished.
 */
suspend fun StyledMapDataProvider.dispatchRestyling() {
    // restyle is handed to runner, not called directly; this suspends until runner returns.
    runner.waitForPreviousThenRun { restyle() }
}
