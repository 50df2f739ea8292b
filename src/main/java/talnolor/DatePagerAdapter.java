package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;
import androidx.viewpager.widget.PagerAdapter;

/**
 * PagerAdapter for the date picker view pager
 *
 */
public final class DatePagerAdapter extends PagerAdapter {
    public final Context context;
    public TalnolorDateTime baseDate;
    public final TalnolorDateTime offsetDate;
    public final int pastLimit;
    public final int futureLimit;
    public final int pastDays;
    public final int futureDays;
    public final View.OnClickListener clickListener;

    public DatePagerAdapter(Context context, TalnolorDateTime currentDate, TalnolorDateTime outerDate, DateTimePickerDialog.DateCellClickListener clickListener, int pastLimit, int futureLimit) {
        this.context = context;
        this.baseDate = currentDate;
        this.clickListener = clickListener;
        this.pastLimit = pastLimit;
        this.futureLimit = futureLimit;
        this.offsetDate = outerDate;

        // A limit of -1 or below means no limit, giving 730 days each way.
        this.futureDays = futureLimit > -1 ? futureLimit : 730; // 2 years into the future
        // The past limit is used as given, so a past limit of 7 gives pastDays of 7 and adds
        // to the count.
        this.pastDays = pastLimit > -1 ? pastLimit : 730; // 2 years into the past
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // One page per day plus today; with no limits that is 730 + 1 + 730 = 1461 pages.
        return pastDays + 1 + futureDays;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt when the data changes.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TalnolorDateTime date = getDate(position);
        String accessibleText = context.getString(R.string.haf_descr_date_prefix) + " " + StringUtils.getNiceDate(context, date, false, DateFormatType.DESCRIPTION);
        String visibleText = StringUtils.getNiceDate(context, date);
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.haf_date_viewpager_item, container, false);
        tv.setText(visibleText);
        tv.setContentDescription(accessibleText);
        tv.setTag(R.id.tag_date, date);
        tv.setOnClickListener(clickListener);
        container.addView(tv);

        return tv;
    }

    /**
     * Returns the date shown at the given pager position, based on the {@link #baseDate} if no limits are set and
     * on the {@link #offsetDate} otherwise.
     *
     * @param offset The pager position
     * @return The date for that position
     */
    public TalnolorDateTime getDate(int offset) {
        // Without limits pages count from baseDate; with any limit they count from offsetDate.
        TalnolorDateTime date = pastLimit == -1 && futureLimit == -1 ? baseDate : offsetDate;

        TalnolorDateTime calendar = new TalnolorDateTime(date);
        // Position pastDays maps to the start date itself; lower positions are earlier days.
        calendar.addDays(offset - pastDays);
        return calendar;
    }
}
