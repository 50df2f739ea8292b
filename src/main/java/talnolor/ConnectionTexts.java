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
    public static String splitCamelCase(String str) {
        if (str != null && str.length() >= 2) {
            StringBuilder sb = new StringBuilder(str.substring(0, 1));
            for (int i = 1; i < str.length(); i++) {
                // Example: "ICE" becomes "I C E" but "Bus" is unchanged; strings under two
                // characters come back as they are.
                if (Character.isUpperCase(str.charAt(i)) && Character.isUpperCase(str.charAt(i - 1))) {
                    sb.append(" ");
                }
                sb.append(str.charAt(i));
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * A count above zero for i wins over i2 when choosing the message suffix; z picks the
     * news-channel text, which drops str.
     */
    public static String pushMessageText(Context context, boolean z, int i, int i2, String str, String str2, String str3) {
        String str4;
        if (i > 0) {
            str4 = StringBuilderFactory.newStringBuilder("").append(context.getString(R.string.haf_descr_push_new_messages_available)).toString();
        } else if (i2 > 0) {
            str4 = StringBuilderFactory.newStringBuilder("").append(context.getString(R.string.haf_descr_push_messages_available)).toString();
        } else {
            str4 = "";
        }
        if (!z) {
            return context.getString(R.string.haf_descr_push_connection_alert, str, str2, str3, str4);
        }
        return context.getString(R.string.haf_descr_push_news_channel, str2, str3, str4);
    }

    public static String directionLabel(Context context, JourneyItem journeyItem, boolean z) {
        return new StringBuilder().append(splitCamelCase(journeyItem.getName())).append(" ")
                .append(context.getString(z ? R.string.haf_descr_arrow_right : R.string.haf_descr_arrow_left))
                .append(" ").append(z ? journeyItem.getDestination() : journeyItem.getOrigin()).toString();
    }

    public static String productIcons(Location location, int i) {
        String str = "";
        for (Product product : location.getProducts()) {
            // Keeps products whose class bits all lie inside mask i and that have a non-empty
            // short name. Names are joined with ", ".
            if ((product.getProductClass() & i) == product.getProductClass() && product.getIcon().shortText != null && product.getIcon().shortText.length() > 0) {
                if (str.length() > 0) {
                    str = StringConcat.concat(str, ", ");
                }
                str = StringBuilderFactory.newStringBuilder(str).append(product.getIcon().shortText).toString();
            }
        }
        return str;
    }

    /**
     * A null section gives an empty combination. The departure or arrival side is picked by z, and
     * the cancelled notice is added only for that side.
     */
    public static Text.Combine getNavigateStopTimeDescription(JourneySection conSectionJourney, CharSequence charSequence, boolean z) {
        Platform platform;
        ArrayList arrayList = new ArrayList();
        if (conSectionJourney != null) {
            if (z) {
                platform = conSectionJourney.getDepartureStop().getDeparturePlatform();
            } else {
                platform = conSectionJourney.getArrivalStop().getArrivalPlatform();
            }
            arrayList.add(z ? new Text.FromResource(R.string.haf_departure) : new Text.FromResource(R.string.haf_arrival));
            arrayList.add(new Text.FromString(" "));
            arrayList.add(new Text.FromString(charSequence));
            arrayList.add(new Text.FromString(" "));
            if ((!z && conSectionJourney.getArrivalStop().isArrivalCanceled()) || (z && conSectionJourney.getDepartureStop().isDepartureCanceled())) {
                arrayList.add(new Text.FromResource(R.string.haf_descr_conn_connection_canceled));
            }
            arrayList.add(new Text.FromString(" "));
            if (platform != null) {
                arrayList.add(StringUtils.formatPlatformLong(platform, R.string.haf_share_platform_long));
            }
        }
        Object[] array = arrayList.toArray(new Text[0]);
        return new Text.Combine((Text[]) arrayList.toArray(array), new TextJoiner());
    }

    public static String productGroupLabel(Context context, Location location, JourneyItem journeyItem) {
        String str = "";
        // Returns an empty string when the item already has a long name. Otherwise it gives the
        // first station-table group whose bits cover the item's product class.
        if (!(journeyItem.getIcon().longText == null || journeyItem.getIcon().longText.length() <= 0)) {
            return str;
        }
        for (ProductFilterOption productFilterOption : (ArrayList<ProductFilterOption>) ProductFilters.INSTANCE.getProductFilterOptionsForLocation(context, ProductFilters.ProductFilterUseCase.STB_GROUPS, location)) {
            if ((productFilterOption.parseValue() & journeyItem.getProductClass()) == journeyItem.getProductClass()) {
                return productFilterOption.getTitle();
            }
        }
        return str;
    }
}
