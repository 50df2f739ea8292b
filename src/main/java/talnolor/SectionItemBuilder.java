/*
 * Turns connection section i into list view models, looking at section i+1 to decide how a footway
 * is shown. A footway followed by a journey yields one combined walk-and-journey item, a footway
 * with no following section yields a walk-start item, and a journey yields an alternatives item
 * and then a stops item; any other pairing adds nothing.
 */
package talnolor;

import android.content.Context;

import de.talnolor.android.R;
import de.talnolor.utils.LocationResourceProvider;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StyledLineResourceProvider;

import java.util.List;

public final class SectionItemBuilder extends SectionItemBase {
    public SectionItemBuilder(Context context, Connection connection) {
        super(context, connection);
    }

    @Override
    public final void addItemsForSection(int i) {
        ConnectionSection section = getSection(i);
        // A null next section is treated as the end of the connection and selects the walk-start
        // branch.
        ConnectionSection nextSection = getSection(i + 1);
        if (section instanceof FootwaySection && nextSection instanceof JourneySection) {
            ((List) items).add(
                new WalkJourneyItem(
                    context,
                    (FootwaySection) section,
                    (JourneySection) nextSection,
                    new ProductResourceProvider(context, nextSection),
                    new SectionIconLoader(((ContextHolder) contextHolder).context)
                )
            );
        } else if (section instanceof FootwaySection && nextSection == null) {
            ((List) items).add(
                new WalkStartItem(
                    context,
                    (FootwaySection) section,
                    new LocationResourceProvider(context, section.getArrival().getLocation()),
                    new WalkStartHelper(((ContextHolder) contextHolder).context)
                )
            );
        } else if (section instanceof JourneySection) {
            JourneySection journeySection = (JourneySection) section;
            ListViewModel alternativesItem = new AlternativesItem(
                journeySection,
                new ProductResourceProvider(context, section),
                new NavigationHelper(((ContextHolder) contextHolder).context)
            );
            // tooltip keys are made unique per section index
            if (alternativesItem.hasTooltip()) {
                // Example: at section index 3 the key becomes the resource string followed by
                // "@3", so each section's tooltip is tracked apart.
                alternativesItem.tooltipKey = context.getString(R.string.haf_tooltip_navigate_alternatives_key) + "@" + i;
            }

            ((List) items).add(alternativesItem);

            ListViewModel stopsItem = new StopsItem(
                journeySection,
                StyledLineResourceProvider.forDetails(context, section),
                new RealtimeFormatHolder(((ContextHolder) contextHolder).context)
            );
            // The stops tooltip key is set only when the item's value provider has a non-null
            // value.
            if (stopsItem.valueProvider.getValue() != null) {
                stopsItem.tooltipKey = context.getString(R.string.haf_tooltip_navigate_stops_key) + "@" + i;
            }

            ((List) items).add(stopsItem);
        }
    }
}
