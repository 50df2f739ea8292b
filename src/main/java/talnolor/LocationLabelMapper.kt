/*
 * Maps one input to a label or a colour, with the rule chosen by kind. Kind 0 turns request
 * options into a start-station description text. Any other kind turns navigation progress into the
 * line's background colour.
 */
package talnolor

import androidx.arch.core.util.Function as Transformer
import android.content.Context

import de.talnolor.app.MainConfig

class LocationLabelMapper(val kind: Int, val owner: Any, val extra: Any) : Transformer<Any?, Any?> {

    override fun apply(input: Any?): Any? {
        return when(kind) {
            0 -> {
                owner as StationTableViewModel3
                extra as StationTableTexts
                val request = input as RequestOptions?
                if (request?.depLocation != null && (request.depLocation?.type == 1 || MainConfig.instance.isMultiStationTableEnabled()))
                    request.depLocation?.let { extra.context.resources.getString(de.talnolor.android.stationtable.R.string.haf_descr_start_station, it) }
                else null
            }
            else -> {
                owner as NavigationLineItem
                extra as Context
                val progress = input as NavigationProgress?
                val nextColor = owner.getLineStyle(extra).lineBackgroundColor
                // no color once the progress has moved past this item
                if (progress != null && progress.active && progress.sectionIndex > owner.getSectionIndex()) null else nextColor
            }
        }
    }
}
