package talnolor

import android.content.Context

/**
 * Subscribes the connection that is being navigated to push updates (a navigation abo), and keeps
 * that subscription in sync.
 */
class NavigationSubscriber(val context: Context)
