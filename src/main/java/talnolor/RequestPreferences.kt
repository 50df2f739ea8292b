package talnolor

import android.content.Context

/**
 * Gives the screens of a new request profile ([RequestViewModel]) the application context they
 * build their texts with.
 */
class RequestPreferences(@JvmField val context: Context)
