package talnolor

/**
 * A home module that reloads its content once it is older than its refresh interval. The home
 * screen asks at the start of every minute.
 */
interface ModuleRefreshable {
    fun refreshIfDue()
}
