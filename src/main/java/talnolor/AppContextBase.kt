/*
 * Open base class that hands its context directly to AbstractBookingFormatter and adds nothing of
 * its own.
 */
package talnolor

import android.content.Context

open class AppContextBase(context: Context) : AbstractBookingFormatter(context)
