/*
 * Shows one stop of a journey as a grid row: arrival and departure times, the stop name with
 * icons, platforms, an additional-stop marker, a message list, a perl view and an action button.
 * The convenience setStop overloads wrap their arguments into a StopLineData and pass it to
 * setStop(StopLineData). That method binds every child view from the data and writes derived
 * values back into it: the show flags for the times, the formatted platforms and the accessibility
 * description. Binding the same StopLineData again reuses the cached platforms and description
 * instead of rebuilding them. showBottomDivider and showActionButton are read only during that
 * bind, so they must be set before setStop is called.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.ViewUtils;

import talnolor.BaseItemList;
import talnolor.MessageIconMapper;
import talnolor.MessageList;
import androidx.core.content.ContextCompat;
import talnolor.StopLineData;
import talnolor.StopTimeInfo;
import talnolor.StringHelpers;
import talnolor.TextAndEnumUtils;

import java.util.ArrayList;

public class StopLineView extends GridLayout
{
    public StopTimeView departureTimeView;
    public StopTimeView arrivalTimeView;
    public TextView departurePlatformView;
    public TextView arrivalPlatformView;
    /**
     * Default text colours of the platform views, restored when a stop without a platform change
     * is bound after one that recoloured the view.
     */
    private ColorStateList arrivalPlatformDefaultColors;
    private ColorStateList departurePlatformDefaultColors;
    public TextViewWithIcons stopNameView;
    public TextView additionalInfoView;
    public CustomListView messageList;
    public View aboButton;

    /**
     * Not assigned in this class; it is read only in setStop(StopLineData) to decide whether the
     * action button is shown.
     */
    public boolean showActionButton;
    public StopLineData stopData;
    /**
     * A View visibility constant taken from a theme attribute; the start part of the bottom
     * divider is shown only when it is VISIBLE.
     */
    public int dividerStartVisibility;

    public boolean showBottomDivider = false;

    public PerlView perlView;

    public StopLineView(Context context, AttributeSet attr)
    {
        super(context, attr);
        setUseDefaultMargins(false);

        // Inflates the row layout into this grid with attach set to true, so the lookups below
        // find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stop_line, this, true);
        perlView = findViewById(de.talnolor.spf.R.id.perl);
        arrivalTimeView = findViewById(de.talnolor.spf.R.id.stoptime_arrival);
        departureTimeView = findViewById(de.talnolor.spf.R.id.stoptime_departure);
        stopNameView = findViewById(de.talnolor.spf.R.id.text_stop_name);
        arrivalPlatformView = findViewById(de.talnolor.spf.R.id.text_platform_arrival);
        departurePlatformView = findViewById(de.talnolor.spf.R.id.text_platform_departure);
        // Captured right after inflation, while the views still have the layout's original
        // colours.
        arrivalPlatformDefaultColors = arrivalPlatformView.getTextColors();
        departurePlatformDefaultColors = departurePlatformView.getTextColors();
        additionalInfoView = findViewById(de.talnolor.spf.R.id.text_stop_additional);
        messageList = findViewById(de.talnolor.spf.R.id.rt_lower_message_list);
        aboButton = findViewById(de.talnolor.spf.R.id.button_journey_location_abo);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attr,
                new int[]{android.R.attr.clickable}, 0, 0);

        try
        {
            // The view is clickable unless the XML sets android:clickable to false.
            setClickable(a.getBoolean(0, true));
        }
        finally
        {
            a.recycle();
        }

        TypedArray b = getContext().obtainStyledAttributes(new int[]{de.talnolor.spf.R.attr.perlDividerStartVisibility});

        // The theme attribute is an index into ViewUtils.VIEW_VISIBILITY; index 2 is used when the
        // theme does not set it.
        dividerStartVisibility = ViewUtils.VIEW_VISIBILITY[b.getInteger(0, 2)];
        b.recycle();

    }

    public void setShowBottomDivider(boolean show)
    {
        // Only stored here; it takes effect on the next setStop call.
        showBottomDivider = show;
    }

    public final void setStop(Stop stop, StyledLineResourceProvider resProv, boolean showArrivalTime, boolean showDepartureTime, boolean showSignet, RealtimeFormatter realtimeFormatter, boolean showListMsgs, BaseItemList<? extends MessageList> listMsgList, CustomListView.ItemClickListener clickListener, MessageIconMapper<? extends MessageList> msgIconConfig)
    {
        // Same as the full overload, with compactListMsgs false.
        this.setStop(stop,
                resProv,
                showArrivalTime,
                showDepartureTime,
                showSignet,
                realtimeFormatter,
                showListMsgs,
                false,
                listMsgList,
                clickListener,
                msgIconConfig);
    }

    public final void setStop(Stop stop, StyledLineResourceProvider resProv, boolean showArrivalTime, boolean showDepartureTime, boolean showSignet, RealtimeFormatter realtimeFormatter, boolean showListMsgs, boolean compactListMsgs, BaseItemList<? extends MessageList> listMsgList, CustomListView.ItemClickListener clickListener, MessageIconMapper<? extends MessageList> msgIconConfig)
    {
        // Fresh data, so the platform strings and the description are computed anew for this bind.
        stopData = new StopLineData(this.getContext(), stop, resProv, showArrivalTime, showDepartureTime, showSignet, compactListMsgs, listMsgList, clickListener, msgIconConfig, realtimeFormatter);
        setStop(stopData);
    }

    /**
     * Mutates the given StopLineData: hidden times clear its show flags, and the platform strings and
     * content description are cached into it for later binds.
     */
    public final void setStop(StopLineData pSD)
    {
        stopData = pSD;

        // Adapter and click listener are only set when the layout provides a message list view.
        if (messageList != null)
        {
            messageList.setAdapter(pSD.messages);
            messageList.setOnItemClickListener(pSD.itemClickListener);
        }

        pSD.bindPerl(perlView);

        // hide the times the stop marks as hidden
        if (stopData.stop.isArrivalHideTime())
        {
            // These flags are cleared on the data and never set back here, so a later bind with
            // the same data keeps the times hidden.
            stopData.showArrivalTime = false;
        }
        if (stopData.stop.isDepartureHideTime())
        {
            stopData.showDepartureTime = false;
        }

        // Show only one time if arrival and departure are the same.
        if (MainConfig.instance.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false) &&
            (stopData.stop.getArrivalTime() == stopData.stop.getDepartureTime()) &&
            (stopData.stop.getRtArrivalTime() == stopData.stop.getRtDepartureTime()) &&
            (stopData.stop.isArrivalCanceled() == stopData.stop.isDepartureCanceled()) &&
            stopData.showArrivalTime && stopData.showDepartureTime)
        {
            // This needs the config flag, equal planned and realtime times, the same cancel state
            // for both, and both times shown; the departure time is the one dropped.
            stopData.showDepartureTime = false;
        }

        // The dividers follow showBottomDivider as it is at this call.
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.divider_bottom), showBottomDivider);
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.divider_bottom_start), showBottomDivider && dividerStartVisibility == View.VISIBLE);


        ViewUtils.setVisible(arrivalTimeView, pSD.showArrivalTime);
        if (pSD.showArrivalTime)
        {
            // Each time view gets its own StopTimeInfo; the boolean is false for the arrival view
            // and true for the departure view.
            arrivalTimeView.setStop(new StopTimeInfo(pSD.context, pSD.stop, pSD.realtimeFormatter), false);
        }
        ViewUtils.setVisible(departureTimeView, pSD.showDepartureTime);
        if (pSD.showDepartureTime)
        {
            departureTimeView.setStop(new StopTimeInfo(pSD.context, pSD.stop, pSD.realtimeFormatter), true);
        }
        stopNameView.setText(pSD.getStopName());

        // A missing icon mapper clears the icons by passing an empty list.
        stopNameView.setIconsByResIds(pSD.iconMapper != null ? pSD.iconMapper.getIconResIds() : new ArrayList<Integer>());

        ViewUtils.setVisible(additionalInfoView, pSD.stop.isAdditionalStop());

        if (pSD.arrivalPlatform == null)
        {
            // Formatted only once and cached on the data; later binds reuse the stored string.
            pSD.arrivalPlatform = StringUtils.formatPlatform(pSD.context, pSD.stop.getArrivalPlatform(),
                    de.talnolor.common.R.string.haf_descr_platform);
        }
        String arrivalPlatform = pSD.arrivalPlatform;
        if (pSD.departurePlatform == null)
        {
            pSD.departurePlatform = StringUtils.formatPlatform(pSD.context, pSD.stop.getDeparturePlatform(),
                    de.talnolor.common.R.string.haf_descr_platform);
        }
        String departurePlatform = pSD.departurePlatform;
        // With both times shown and equal platforms, the arrival platform is hidden, so a shared
        // platform appears once, in the departure slot. The arrival platform also needs the
        // arrival time shown and a non-empty string. E.g. with platform 3 for both and both times
        // shown, only the departure view shows it.
        boolean isArrivalPlatformVisible = !departurePlatform.equals(arrivalPlatform) || !pSD.showArrivalTime || !pSD.showDepartureTime;
        isArrivalPlatformVisible = isArrivalPlatformVisible && pSD.showArrivalTime && !"".equals(arrivalPlatform);
        ViewUtils.setVisible(arrivalPlatformView, isArrivalPlatformVisible);
        if (isArrivalPlatformVisible)
        {
            arrivalPlatformView.setText(arrivalPlatform);
            // The changed colour is set for a platform change, otherwise the default colours are
            // restored.
            if (pSD.stop.hasArrivalPlatformChange())
            {
                arrivalPlatformView.setTextColor(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_platform_changed));
            }
            else
            {
                arrivalPlatformView.setTextColor(arrivalPlatformDefaultColors);
            }
        }
        // The departure platform only needs the departure time shown and a non-empty string.
        boolean isDeparturePlatformVisible = pSD.showDepartureTime && !"".equals(departurePlatform);
        ViewUtils.setVisible(departurePlatformView, isDeparturePlatformVisible);
        if (isDeparturePlatformVisible)
        {
            departurePlatformView.setText(departurePlatform);
            if (pSD.stop.hasDeparturePlatformChange())
            {
                departurePlatformView.setTextColor(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_platform_changed));
            }
            else
            {
                departurePlatformView.setTextColor(departurePlatformDefaultColors);
            }
        }

        ViewUtils.setVisible(aboButton, showActionButton);

        // build the content description once and cache it in the stop data
        if (pSD.contentDescription == null)
        {
            Context context = pSD.context;
            Stop stop = pSD.stop;
            boolean showArrival = pSD.showArrivalTime;
            boolean showDeparture = pSD.showDepartureTime;
            boolean compact = pSD.compact;
            Resources resources = context.getResources();
            RealtimeFormatter formatter = new RealtimeFormatter(context);
            // Location type 1 switches the description to the wording that starts with the block
            // prefix string.
            boolean isBlock = stop.getLocation().getType() == 1;
            String description = "";
            // Non-compact block stops start with the block prefix; compact block stops get it in
            // the next branch, together with a single time.
            if (isBlock && !compact)
            {
                description = StringHelpers.newStringBuilder("")
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                                stop.getLocation().getName() + " ")).toString();
            }
            boolean departureCancelNoted;
            boolean arrivalCancelNoted;
            // Compact block form: the prefix, then one time (the arrival time if shown, otherwise
            // the departure time under the walk-start label), then at most one cancellation note,
            // with departure checked before arrival.
            if (isBlock && compact)
            {
                description = StringHelpers.newStringBuilder(description)
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                                stop.getLocation().getName() + " "))
                        .append(resources.getString(showArrival ? de.talnolor.common.R.string.haf_arrival
                                : de.talnolor.common.R.string.haf_descr_conn_walk_start)).append(" ")
                        .append(formatter.getTimeDescription(showArrival ? stop.getArrivalTime() : stop.getDepartureTime(),
                                showArrival ? stop.getRtArrivalTime() : stop.getRtDepartureTime())).toString();
                if (stop.isDepartureCanceled())
                {
                    description = TextAndEnumUtils.builderOf(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                    departureCancelNoted = true;
                    arrivalCancelNoted = false;
                }
                else if (stop.isArrivalCanceled())
                {
                    description = TextAndEnumUtils.builderOf(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                    departureCancelNoted = false;
                    arrivalCancelNoted = true;
                }
                else
                {
                    departureCancelNoted = false;
                    arrivalCancelNoted = false;
                }
            }
            else
            {
                departureCancelNoted = false;
                arrivalCancelNoted = false;
            }
            if (!isBlock && compact)
            {
                // Non-block compact form: the stop name and a comma, then the same single-time
                // wording and at most one cancellation note.
                description = StringHelpers.newStringBuilder(description).append(stop.getLocation().getName()).append(", ")
                        .append(resources.getString(showArrival ? de.talnolor.common.R.string.haf_arrival
                                : de.talnolor.common.R.string.haf_descr_conn_walk_start)).append(" ")
                        .append(formatter.getTimeDescription(showArrival ? stop.getArrivalTime() : stop.getDepartureTime(),
                                showArrival ? stop.getRtArrivalTime() : stop.getRtDepartureTime())).toString();
                if (stop.isDepartureCanceled() && !departureCancelNoted)
                {
                    description = TextAndEnumUtils.builderOf(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                    departureCancelNoted = true;
                }
                else if (stop.isArrivalCanceled() && !arrivalCancelNoted)
                {
                    description = TextAndEnumUtils.builderOf(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                    arrivalCancelNoted = true;
                }
            }
            if (showArrival && !compact)
            {
                // The full form appends an arrival phrase, a cancellation note, and the platform
                // description, followed by a changed-platform note if either platform changed; the
                // departure part below is built the same way.
                description = TextAndEnumUtils.builderOf(description, " ")
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_stop_arrival_time_block,
                                formatter.getTimeDescription(stop.getArrivalTime(), stop.getRtArrivalTime()))).append(" ").toString();
                if (stop.isArrivalCanceled() && !arrivalCancelNoted)
                {
                    description = TextAndEnumUtils.builderOf(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                }
                String platformDescription = StringUtils.getPlatformDescription(context, stop, false);
                if (!TextUtils.isEmpty(platformDescription))
                {
                    description = description + " " + platformDescription + " ";
                    if (stop.hasArrivalPlatformChange() || stop.hasDeparturePlatformChange())
                    {
                        description = StringHelpers.newStringBuilder(description)
                                .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed))
                                .toString();
                    }
                }
            }
            if (showDeparture && !compact)
            {
                description = TextAndEnumUtils.builderOf(description, " ")
                        .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_start_time_block,
                                formatter.getTimeDescription(stop.getDepartureTime(), stop.getRtDepartureTime()))).append(" ")
                        .toString();
                if (stop.isDepartureCanceled() && !departureCancelNoted)
                {
                    description = TextAndEnumUtils.builderOf(description, " ")
                            .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled))
                            .toString();
                }
                String platformDescription = StringUtils.getPlatformDescription(context, stop, true);
                if (!TextUtils.isEmpty(platformDescription))
                {
                    description = description + " " + platformDescription + " ";
                    if (stop.hasArrivalPlatformChange() || stop.hasDeparturePlatformChange())
                    {
                        description = StringHelpers.newStringBuilder(description)
                                .append(resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed))
                                .toString();
                    }
                }
            }
            // The builder is stored on the data before the appends, so the newline, the icon
            // mapper's description and the message descriptions all end up in the cached text.
            SpannableStringBuilder builder = pSD.contentDescription = new SpannableStringBuilder(description).append("\n");
            MessageIconMapper iconMapper = pSD.iconMapper;
            if (iconMapper != null)
            {
                builder.append(iconMapper.getDescription()).append("\n");
            }
            BaseItemList messages = pSD.messages;
            if (messages != null)
            {
                pSD.contentDescription.append(messages.getContentDescription());
            }
        }

        // Applied on every bind, from the cache when it already exists.
        setContentDescription(pSD.contentDescription);
    }
}
