package talnolor

import android.app.Application

/**
 * The connection overview of one plain search, without connection groups.
 */
class OverviewViewModel(application: Application) : ConnectionOverviewViewModel(application, true)
