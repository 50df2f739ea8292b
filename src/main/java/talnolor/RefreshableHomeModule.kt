package talnolor

/**
 * A refreshable home module that holds a running request, which is released with the module.
 */
interface RefreshableHomeModule : ModuleRefreshable {
    fun releaseRequest()
}
