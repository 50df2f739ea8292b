/*
 * Fills a list entry for a walking section. It sets an icon, a walk-to heading, the destination
 * name and a duration line, then adds details through initDetails.
 */
package talnolor;

import android.content.Context;
import android.text.Html;

import de.talnolor.spf.R;
import de.talnolor.utils.LocationResourceProvider;

public final class KidsWalkViewModel extends ListViewModel {

    public KidsWalkViewModel(Context context, FootwaySection section, LocationResourceProvider locationResourceProvider, ContextHolder3 contextHolder3) {
        this.icon = locationResourceProvider.getDrawable();
        this.heading = contextHolder3.context.getText(R.string.haf_kids_navigate_walk_to);
        // Title and subtitle both show the arrival stop's location name.
        this.title = section.getArrivalStop().getLocation().getName();
        this.subtitle = section.getArrivalStop().getLocation().getName();
        // A duration of -1 is shown as 0. Any other value is boxed into the format string, and the
        // resulting HTML is parsed into styled text.
        this.durationText = Html.fromHtml(contextHolder3.context.getString(R.string.haf_kids_navigate_additional_duration, section.getDuration() == -1 ? 0 : Integer.valueOf(section.getDuration())));
        initDetails(context, section, contextHolder3.context.getText(R.string.haf_kids_navigate_walk_details));
    }

}
