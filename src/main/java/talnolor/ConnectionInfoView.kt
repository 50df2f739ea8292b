/*
 * Fills a connection summary row: the first and last stop go into the departure and arrival stop
 * views. Two optional walk-info text views describe what lies outside the train part of the trip.
 * The train part comes as a pair of section indices from ServiceLocator, and these indices decide
 * whether each walk-info line is shown and which section it reads. Both lines are also gated by
 * the visible flag and the DISABLE_CONNECTION_WALK_INFOS setting.
 */
package talnolor

import androidx.core.content.ContextCompat
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import de.talnolor.spf.R
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils

class ConnectionInfoView(
    context: Context,
    group: ViewGroup,
    connection: Connection,
    reqParams: ConnectionRequest?,
    val showDepartureLabel: Boolean
) : BaseConnectionView(context, group, connection, reqParams) {
    override fun bind() {
        // Index [0] is the first train section and index [1] is the last; null hides both
        // walk-info lines.
        val trainSectionRange = ServiceLocator.getTrainSectionRange(connection)
        // set stops
        val firstStop = connection.departureStop
        val lastStop = connection.arrivalStop
        if (reqParams?.searchOnTripContext != null) {
            // INVISIBLE rather than GONE keeps the departure view's layout space.
            departureView.visibility = View.INVISIBLE
        } else {
            departureView.visibility = View.VISIBLE
            // In 12-hour format the time views get haf_time_am_pm_width as their minimum width.
            if (!AppSettings.instance.is24HourFormat())
                departureView.minWidth =
                    context.resources.getDimension(R.dimen.haf_time_am_pm_width).toInt()
            departureView.setStop(firstStop, true)
        }
        if (!AppSettings.instance.is24HourFormat())
            arrivalView.minWidth = context.resources.getDimension(R.dimen.haf_time_am_pm_width).toInt()
        arrivalView.setStop(lastStop, false)


        // The start line is shown only when the connection does not begin with the first train
        // section. For example, range [1, 2] means section 0 comes before the train. A negative
        // first index also passes and leaves the text empty.
        startWalkInfo?.also { startWalkInfoTextView ->
            if (visible && !AppSettings.instance.getBoolean("DISABLE_CONNECTION_WALK_INFOS", false) &&
                trainSectionRange != null && trainSectionRange[0] != 0
            ) {
                var startInfo: CharSequence = ""
                val firstSec =
                    if (trainSectionRange[0] >= 0) connection.getSection(trainSectionRange[0]) else null
                // Any other section type leaves startInfo empty, yet the view is still made
                // visible.
                if (firstSec is JourneySection) {
                    val section = firstSec as JourneySection
                    val connSecFirstStop = section.departureStop
                    val spannableStringBuilder = SpannableStringBuilder()
                    startInfo = spannableStringBuilder
                    // The optional label goes in first, so the text reads label, section name,
                    // time, stop name and platform.
                    val labelBuilder =
                        if (showDepartureLabel) spannableStringBuilder else null
                    labelBuilder?.append(context.resources.getString(R.string.haf_departure) + " ")
                    spannableStringBuilder.append(section.name + ": ")
                    spannableStringBuilder.append(
                        StopTimeInfo(
                            context, connSecFirstStop, RealtimeFormatter(context).apply {
                                rtIconResId = R.drawable.haf_rt_stboard
                            }
                        ).getTimeText(true, false)
                    )
                    spannableStringBuilder.append(" ")
                    spannableStringBuilder.append(connSecFirstStop.location.name)

                    val platform = StringUtils.formatPlatform(
                        context,
                        connSecFirstStop.departurePlatform,
                        R.string.haf_descr_platform
                    ).let {
                        // An empty platform string becomes null, so no trailing space is appended.
                        if (it.isNotEmpty())
                            it
                        else null
                    }

                    if (platform != null) {
                        spannableStringBuilder.append(" ")
                        if (connSecFirstStop.hasDeparturePlatformChange()) {
                            val span = ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.haf_platform_changed
                                )
                            )
                            // The platform's start offset limits the changed-platform colour to
                            // the platform characters only.
                            val start = spannableStringBuilder.length
                            spannableStringBuilder.append(platform)
                            spannableStringBuilder.setSpan(
                                span,
                                start,
                                spannableStringBuilder.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } else
                            spannableStringBuilder.append(platform)
                    }
                }
                startWalkInfoTextView.text = startInfo
                startWalkInfoTextView.visibility = View.VISIBLE
            } else {
                startWalkInfoTextView.visibility = View.GONE
            }

        }

        // The end line is shown when the last train section is not the final section. For example,
        // with 4 sections and range [1, 2], section 3 follows, and the line shows section 2's
        // arrival time.
        endWalkInfo?.also { endWalkInfoTextView ->
            if (visible && !AppSettings.instance.getBoolean("DISABLE_CONNECTION_WALK_INFOS", false) &&
                trainSectionRange != null && trainSectionRange[1] != connection.sectionCount - 1
            ) {
                val lastSec = connection.getSection(trainSectionRange[1])
                val endInfo = StringUtils.getStopTime(context, lastSec.arrivalStop.arrivalTime, false)
                endWalkInfoTextView.text = endInfo
                endWalkInfoTextView.visibility = View.VISIBLE
            } else {
                endWalkInfoTextView.visibility = View.GONE
            }
        }
    }

}
