/*
 * Static helpers that turn journey data, product classes and string resources into descriptive
 * text for push messages, direction labels, product lists, stop times and product groups. The
 * methods share no state. directionLabel reuses splitCamelCase on item names, and pushMessageText
 * and productIcons build their parts through StringBuilderFactory. getNavigateStopTimeDescription
 * returns a Text.Combine of parts rather than a finished String.
 */
package talnolor;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Product;
import de.talnolor.data.ProductFilterOption;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.Text;

import java.util.ArrayList;

public final class ConnectionTexts {
    // Inserts a space between consecutive upper-case letters.
    public static String splitCamelCase(String text) {
        // Null or one-character text comes back unchanged. Example: "ICE" becomes "I C E", while
        // "InterCity" keeps its form because no two capitals are adjacent.
        if (text != null && text.length() >= 2) {
            StringBuilder sb = new StringBuilder(text.substring(0, 1));
            for (int i = 1; i < text.length(); i++) {
                if (Character.isUpperCase(text.charAt(i)) && Character.isUpperCase(text.charAt(i - 1))) {
                    sb.append(" ");
                }
                sb.append(text.charAt(i));
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * A count of new events above zero wins over the event count when choosing the message suffix;
     * newsChannel picks the news-channel text, which drops the title.
     */
    public static String pushMessageText(Context context, boolean newsChannel, int newEventCount, int eventCount, String title, String category, String summary) {
        String suffix;
        if (newEventCount > 0) {
            suffix = StringBuilderFactory.newStringBuilder("").append(context.getString(R.string.haf_descr_push_new_messages_available)).toString();
        } else if (eventCount > 0) {
            suffix = StringBuilderFactory.newStringBuilder("").append(context.getString(R.string.haf_descr_push_messages_available)).toString();
        } else {
            suffix = "";
        }
        if (!newsChannel) {
            // The alert resource is filled in the order title, category, summary, suffix, so an
            // empty suffix still takes up its placeholder.
            return context.getString(R.string.haf_descr_push_connection_alert, title, category, summary, suffix);
        }
        return context.getString(R.string.haf_descr_push_news_channel, category, summary, suffix);
    }

    public static String directionLabel(Context context, JourneyItem journeyItem, boolean departure) {
        // A departure uses the right-arrow text and the destination; otherwise the left-arrow text
        // and the origin. Example: name "ICE" with departure true gives "I C E", a space, the
        // right-arrow text, a space, then the destination.
        return new StringBuilder().append(splitCamelCase(journeyItem.getName())).append(" ")
                .append(context.getString(departure ? R.string.haf_descr_arrow_right : R.string.haf_descr_arrow_left))
                .append(" ").append(departure ? journeyItem.getDestination() : journeyItem.getOrigin()).toString();
    }

    public static String productIcons(Location location, int productClassMask) {
        String names = "";
        // Example with mask 6: a product of class 4 passes because 4 & 6 is 4, while one of class
        // 5 fails because 5 & 6 is 4, not 5. A class of 0 always passes the bit test.
        for (Product product : location.getProducts()) {
            // Keeps products whose class bits all lie inside the mask and that have a non-empty
            // short name. Names are joined with ", ".
            if ((product.getProductClass() & productClassMask) == product.getProductClass() && product.getIcon().shortText != null && product.getIcon().shortText.length() > 0) {
                if (names.length() > 0) {
                    names = StringConcat.concat(names, ", ");
                }
                names = StringBuilderFactory.newStringBuilder(names).append(product.getIcon().shortText).toString();
            }
        }
        return names;
    }

    /**
     * A null section gives an empty combination. The departure or arrival side is picked by departure, and
     * the cancelled notice is added only for that side.
     */
    public static Text.Combine getNavigateStopTimeDescription(JourneySection conSectionJourney, CharSequence timeDescription, boolean departure) {
        Platform platform;
        ArrayList arrayList = new ArrayList();
        if (conSectionJourney != null) {
            if (departure) {
                platform = conSectionJourney.getDepartureStop().getDeparturePlatform();
            } else {
                platform = conSectionJourney.getArrivalStop().getArrivalPlatform();
            }
            arrayList.add(departure ? new Text.FromResource(R.string.haf_departure) : new Text.FromResource(R.string.haf_arrival));
            arrayList.add(new Text.FromString(" "));
            arrayList.add(new Text.FromString(timeDescription));
            arrayList.add(new Text.FromString(" "));
            // The notice sits between two space parts, so without it the time is followed by two
            // space parts before the platform.
            if ((!departure && conSectionJourney.getArrivalStop().isArrivalCanceled()) || (departure && conSectionJourney.getDepartureStop().isDepartureCanceled())) {
                arrayList.add(new Text.FromResource(R.string.haf_descr_conn_connection_canceled));
            }
            arrayList.add(new Text.FromString(" "));
            if (platform != null) {
                arrayList.add(StringUtils.formatPlatformLong(platform, R.string.haf_share_platform_long));
            }
        }
        return new Text.Combine((Text[]) arrayList.toArray(new Text[0]), new TextJoiner());
    }

    public static String productGroupLabel(Context context, Location location, JourneyItem journeyItem) {
        // Items with a non-empty long text get "" at once; only items without a long text look up
        // a group title.
        if (!(journeyItem.getIcon().longText == null || journeyItem.getIcon().longText.length() <= 0)) {
            return "";
        }
        for (ProductFilterOption productFilterOption : ProductFilters.INSTANCE.getProductFilterOptionsForLocation(context, ProductFilters.ProductFilterUseCase.STB_GROUPS, location)) {
            // The first option whose value covers every class bit of the item wins: value 12
            // matches class 4, as 12 & 4 is 4, but not class 3, as 12 & 3 is 0.
            if ((productFilterOption.parseValue() & journeyItem.getProductClass()) == journeyItem.getProductClass()) {
                return productFilterOption.getTitle();
            }
        }
        return "";
    }
}
