/*
 * Reuses AbstractBookingFormatter unchanged and passes the given Android Context to its
 * constructor.
 */
package talnolor

import android.content.Context

class ContextView(context: Context) : AbstractBookingFormatter(context)
