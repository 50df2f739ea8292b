/*
 * Bindable wrapper around one news item that formats its title, publish date and time, HTML
 * description and image for views. Images follow a chain: the item's own drawable after a download
 * error, otherwise the channel's image, otherwise a bundled icon unless fallback icons are
 * switched off.
 */
package de.talnolor.ui.news.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;

import de.talnolor.android.pkp.R;
import de.talnolor.data.rss.RssItem;
import de.talnolor.ui.view.DownloadCompleteListener;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TimeFormatter;

public class RssItemViewModel extends BaseObservable {

    final Context context;

    final RssItem item;
    private boolean hasFallbackIcon = true;

    public RssItemViewModel(@NonNull Context context, @NonNull RssItem item) {
        // Checked at run time as well, so a null argument fails here with IllegalArgumentException
        // instead of later in a getter.
        if (context == null) {
            throw new IllegalArgumentException("Cannot create model without context");
        }
        if (item == null) {
            throw new IllegalArgumentException("Cannot create model for null RssItem.");
        }
        this.context = context;
        this.item = item;
    }

    public RssItem getItem() {
        return item;
    }

    public CharSequence getTitle() {
        return item.getTitle();
    }

    public CharSequence getPublishDate() {
        if (item.getPubDate() <= 0) { // no date available
            return null;
        }
        return TimeFormatter.formatDate(context, item.getPubDateAsMyCalendar(), true, DateFormatStyle.NORMAL);
    }

    public boolean getVisited() {
        return item.isVisited();
    }

    public CharSequence getPublishTime() {
        if (item.getPubDate() <= 0) { // no time available
            return null;
        }
        return TimeFormatter.formatTime(context, item.getPubDateAsMyCalendar());
    }

    public CharSequence getCombinedPublishText() {
        if (item.getPubDate() <= 0) { // no date/time available
            return null;
        }
        // Joins the formatted date and time into one string; for example, with pubDate 0 this
        // method and both parts return null.
        return context.getString(R.string.haf_news_datetime_format, getPublishDate(), getPublishTime());
    }

    public CharSequence getDescription() {
        // The description is parsed as HTML, so its tags become styled text.
        return Html.fromHtml(item.getDescription());
    }

    public String getImageUrl() {
        // Only the fallback URL is ever offered, and none after a download error.
        return item.getImage().getDownloadError() == null ? item.getImage().getFallbackUrl() : null;
    }

    public Drawable getImage() {
        if (item.getImage().getDownloadError() != null) {
            return item.getImage().getDrawable();
        }
        // first try to use the RssChannel image as fallback
        Drawable fallbackIcon = item.getChannel().getImage().getDrawable();
        // only use a fallback icon if enabled
        if (hasFallbackIcon) {
            // With fallback enabled, a missing channel image is replaced by the bundled news icon.
            if (fallbackIcon == null) {
                fallbackIcon = ContextCompat.getDrawable(context, R.drawable.haf_ic_rss);
            }
            return fallbackIcon;
        }
        // With fallback disabled, null is returned even when the channel has an image.
        return null;
    }

    public DownloadCompleteListener getDownloadCompleteListener() {
        return new ItemDownloadHandler(this);
    }

    /**
     * Enables the usage of a fallback icon if the image of the rss item cannot get loaded right now
     *
     * @param hasFallbackIcon if true the fallback icon is used, otherwise not
     */
    public void setHasFallbackIcon(boolean hasFallbackIcon) {
        // Sends no change notification; bound views only see the change when getImage is read
        // again.
        this.hasFallbackIcon = hasFallbackIcon;
    }
}
