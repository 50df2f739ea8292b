package de.talnolor.widget.services

import de.talnolor.android.TalnolorWidgetProvider

/**
 * Provider of the connection widget kind; it shares all handling with [TalnolorWidgetProvider].
 */
class TalnolorConnectionWidgetProvider : TalnolorWidgetProvider()
