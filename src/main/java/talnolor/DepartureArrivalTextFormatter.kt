package talnolor

import android.content.Context

/**
 * Formats the departure/arrival time of a request as the date/time button of the kids app overview
 * shows it; [context] gives the texts.
 */
class DepartureArrivalTextFormatter(val context: Context)
