package talnolor

import android.app.Application

/**
 * The connection overview with the connection groups of the online app configuration.
 */
class OverviewGroupsViewModel(application: Application) : ConnectionOverviewViewModel(application, false)
