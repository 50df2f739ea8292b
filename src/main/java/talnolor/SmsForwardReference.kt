/*
 * Exposes SmsSender.forSMS as a function value, which Java reaches through getInstance().
 */
package talnolor

import android.content.Context

import de.talnolor.data.Location

object SmsForwardReference {

    @get:JvmName("getInstance")
    val instance: (Context, Location, TalnolorDateTime?) -> Unit = SmsSender::forSMS
}
