package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.sendSMS
import de.talnolor.utils.startActivityIfAvailable

/**
 * The share options of [ShareDialog]: a connection, or a meeting point (a location with an
 * optional time), sent as text by SMS or by mail. Nothing happens when no app takes the intent.
 */
object SmsSender {

    @JvmStatic
    fun forSMS(context: Context, connection: Connection) {
        context.sendSMS(ShareTextBuilder.buildShareMessage(context, connection))
    }

    @JvmStatic
    fun forSMS(context: Context, location: Location?, time: TalnolorDateTime?) {
        context.sendSMS(locationText(context, location, time))
    }

    @JvmStatic
    fun forMail(context: Context, connection: Connection) {
        sendMail(context, context.getString(R.string.haf_share_connection), ShareTextBuilder.buildShareMessage(context, connection))
    }

    @JvmStatic
    fun forMail(context: Context, location: Location?, time: TalnolorDateTime?) {
        sendMail(context, context.getString(R.string.haf_share_location), locationText(context, location, time))
    }

    /** The location's name, and on a second line the date and time when one is given. */
    private fun locationText(context: Context, location: Location?, time: TalnolorDateTime?): String {
        val name = location?.name ?: ""
        return if (time == null) name
        else name + "\n" + StringUtils.getNiceDate(context, time) + " " + StringUtils.getNiceTime(context, time)
    }

    private fun sendMail(context: Context, subject: String, text: String) {
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivityIfAvailable(mail)
    }
}
