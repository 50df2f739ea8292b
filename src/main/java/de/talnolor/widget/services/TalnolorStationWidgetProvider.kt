package de.talnolor.widget.services

import de.talnolor.android.TalnolorWidgetProvider

/**
 * Provider of the station widget kind; it shares all handling with [TalnolorWidgetProvider].
 */
class TalnolorStationWidgetProvider : TalnolorWidgetProvider()
