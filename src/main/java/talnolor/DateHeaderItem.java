/*
 * Date header item for a station table. It keeps the date and two display texts that are computed
 * once in the constructor, and reports its layout resource through getValue.
 */
package talnolor;

import de.talnolor.android.stationtable.R;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

public final class DateHeaderItem implements ValueProvider {

    public final TalnolorDateTime date;
    public final String normalDateText;
    public final String descriptionDateText;

    public DateHeaderItem(StationTableSource context, TalnolorDateTime date) {
        this.date = date;
        // Both texts use the same date and the same flag, and they differ only in the format type,
        // NORMAL or DESCRIPTION, so a later change to the date object does not update them.
        normalDateText = StringUtils.getNiceDate(context.context, date, false, DateFormatType.NORMAL);
        descriptionDateText = StringUtils.getNiceDate(context.context, date, false, DateFormatType.DESCRIPTION);
    }

    @Override
    public final int getValue() {
        return R.layout.haf_view_stationtable_overview_date;
    }

}
