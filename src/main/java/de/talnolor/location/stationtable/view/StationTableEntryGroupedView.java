/*
 * Renders one grouped station-table entry from a StationTableEntryViewModel. The constructor
 * inflates the layout and binds the header views. updateViews copies the model's platform,
 * direction, arrow, product icon, time and upper messages onto them, then builds a spoken content
 * description. setEntries and setViewModel both update the model and then call updateViews, so
 * both paths redraw at once. Subclasses change the model type and the message source by overriding
 * createViewModel and createMessageAdapter.
 */
package de.talnolor.location.stationtable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.stationtable.R;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.ConnectionTexts;
import talnolor.TalnolorDateTime;
import talnolor.JourneyItem;
import talnolor.MessageAdapter;
import talnolor.MessageMappingRegistry;
import androidx.core.content.ContextCompat;
import talnolor.StationTableEntryViewModel;
import talnolor.StopMessages;
import talnolor.StringBuilderFactory;
import talnolor.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class StationTableEntryGroupedView extends LinearLayout {

    // Header views
    public ProductSignetView signetView;
    public TextView directionView;
    public TextView arrowView;
    public TextView anabstationView;
    public TextView platformView;
    public ImageView productIconView;
    public TextView timeView;

    public CustomListView upperMessageList;

    public MessageAdapter upperMessageAdapter;

    /**
     * This initializer runs after the superclass constructor returns, so getContext() is
     * available. The call dispatches to a subclass override, which is how the compact view gets
     * its own model type.
     */
    public StationTableEntryViewModel viewModel = createViewModel();

    public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stationtable_entry_grouped, this, true);

        signetView = findViewById(R.id.text_line_name);
        arrowView = findViewById(R.id.text_arrow);
        directionView = findViewById(R.id.text_direction);
        anabstationView = findViewById(R.id.text_anabstation);
        platformView = findViewById(R.id.text_platform);
        productIconView = findViewById(R.id.image_product_icon);
        timeView = findViewById(R.id.text_time);
        upperMessageList = findViewById(R.id.rt_connection_upper_message_list);
    }

    /**
     * Builds the adapter from the "StationBoardJourney" mapping container and the messages of the
     * front journey's reference stop. updateViews passes only a non-null front.
     */
    public MessageAdapter createMessageAdapter(JourneyItem front) {
        MessageMappingRegistry registry = MessageMappingRegistry.getInstance(getContext());
        return new MessageAdapter<>(getContext(),
                registry.getContainer("StationBoardJourney"), new StopMessages(front.getReferenceStop()), false);
    }

    public StationTableEntryViewModel createViewModel() {
        return new StationTableEntryViewModel(getContext());
    }


    @SuppressLint("RtlHardcoded")
    public final void updateViews() {

        // With no model, every view keeps whatever it showed before.
        if (viewModel == null) {
            return;
        }

        if (platformView != null) {
            // The platform label is visible only when the model's platform text is non-empty.
            ViewUtils.setTextAndVisible(platformView, viewModel.getPlatformText(),
                    !TextUtils.isEmpty(viewModel.getPlatformText()));
            JourneyItem journey = viewModel.getJourneyItem();
            boolean platformChanged;
            if (journey == null) {
                platformChanged = false;
            } else {
                Stop stop = journey.getReferenceStop();
                // The color follows the platform change on the side being shown, departure or
                // arrival, according to viewModel.departure.
                platformChanged = viewModel.departure ? stop.hasDeparturePlatformChange() : stop.hasArrivalPlatformChange();
            }
            int color = platformChanged ? de.talnolor.common.R.color.haf_platform_changed : de.talnolor.common.R.color.haf_text_normal;
            platformView.setTextColor(ContextCompat.getColor(viewModel.context, color));
        }


        if (directionView != null) {
            // Line count and ellipsizing come from the model, so the compact model can limit the
            // direction differently.
            directionView.setMaxLines(viewModel.getDirectionMaxLines());
            directionView.setEllipsize(viewModel.getDirectionEllipsize());
            JourneyItem journey = viewModel.getJourneyItem();
            directionView.setText(journey == null ? null
                    : StringUtils.getJourneyDirection(viewModel.context, journey, viewModel.departure));
            // Right gravity is only set for RTL here and never set back in this method.
            if (AppUtils.isRtl(getContext())) {
                directionView.setGravity(Gravity.RIGHT);
            }
        }

        // Departures show the right-arrow string and arrivals the left-arrow string.
        ViewUtils.setText(arrowView, viewModel.context.getString(viewModel.departure ?
                de.talnolor.common.R.string.haf_arrow_right : de.talnolor.common.R.string.haf_arrow_left));

        if (anabstationView != null) {
            // Visibility follows the model's anabstationVisible flag, not whether the text is
            // empty.
            ViewUtils.setTextAndVisible(anabstationView, viewModel.getAnabstationText(), viewModel.anabstationVisible);
        }

        if (productIconView != null) {
            JourneyItem journey = viewModel.getJourneyItem();
            productIconView.setImageBitmap(journey == null ? null
                    : new ProductResourceProvider(viewModel.context, journey).getBitmap(viewModel.productIconType));
        }

        JourneyItem iconJourney = viewModel.getJourneyItem();
        // The bitmap is looked up a second time only to decide visibility. The icon shows only
        // when a journey exists and yields a non-null bitmap.
        ViewUtils.setVisible(productIconView, (iconJourney == null ? null
                : new ProductResourceProvider(viewModel.context, iconJourney).getBitmap(viewModel.productIconType)) != null);

        if (signetView != null) {
            signetView.setProductAndVisibility(viewModel.getJourneyItem());
        }

        if (timeView != null) {
            // re-apply the layout params to trigger a new layout, then fit the time text into the laid out width
            timeView.setLayoutParams(timeView.getLayoutParams());
            timeView.post(() -> {
                // Text is fitted only after the view has content width. For example, width 100
                // with padding 8 and 8 leaves 84, which is above 0. getTimeText still receives the
                // full width.
                if (timeView.getWidth() - timeView.getPaddingRight() - timeView.getPaddingLeft() > 0) {
                    timeView.setText(viewModel.getTimeText(timeView.getPaint(), timeView.getWidth()));
                }
            });
        }

        if (upperMessageList != null && viewModel.getJourneyItem() != null) {
            final JourneyItem front = viewModel.getJourneyItem();

            // The adapter is rebuilt only when none exists or its stop differs by identity from
            // the journey's reference stop. Otherwise the existing list and accessibility text are
            // kept.
            if (upperMessageAdapter == null || ((StopMessages) upperMessageAdapter.data).getStop() != viewModel.getJourneyItem().getReferenceStop()) {
                upperMessageAdapter = createMessageAdapter(front);

                // An empty adapter, or the null from the compact override, hides the list and
                // divider and clears upperMessageText, so the description below leaves it out.
                if (upperMessageAdapter != null && upperMessageAdapter.getCount() > 0) {
                    upperMessageList.setAdapter(upperMessageAdapter);
                    upperMessageList.setVisibility(VISIBLE);
                    ViewUtils.setVisible(findViewById(R.id.rt_upper_message_list_divider), true);
                    viewModel.upperMessageText = upperMessageAdapter.getAccessibilityText();
                } else {
                    upperMessageList.setVisibility(GONE);
                    ViewUtils.setVisible(findViewById(R.id.rt_upper_message_list_divider), false);
                    viewModel.upperMessageText = null;
                }
            }
        }

        // The short minute unit and its spoken form padded with spaces, used to rewrite the time
        // text for the content description.
        String min = viewModel.context.getString(de.talnolor.common.R.string.haf_format_stationlist_minuten);
        String minutesWithSpaces =
                StringBuilderFactory.newStringBuilder(" ")
                        .append(viewModel.context.getString(de.talnolor.common.R.string.haf_descr_stationlist_minuten))
                        .append(" ").toString();

        SpannableStringBuilder connectionText = null;
        JourneyItem front = viewModel.getJourneyItem();
        if (front != null) {
            Stop s = front.getReferenceStop();
            String product = ConnectionTexts.productGroupLabel(viewModel.context, front.getReferenceStop().getLocation(), front);
            String direction = ConnectionTexts.directionLabel(viewModel.context, front, viewModel.departure);
            String platform = "";
            if (!TextUtils.isEmpty(viewModel.getPlatformText())) {
                platform = StringUtils.getPlatformDescription(viewModel.context, s, viewModel.departure) + " ";
            }
            String type = viewModel.context.getString(viewModel.departure ? de.talnolor.common.R.string.haf_descr_stationlist_departures
                    : de.talnolor.common.R.string.haf_descr_stationlist_arrivals);
            // getTimeText(null, 0) yields the time without fitting it to a width. replaceAll
            // treats min as a regular expression and replaces every match with the spoken form.
            String time = viewModel.getTimeText(null, 0).toString().replaceAll(min, minutesWithSpaces);

            // Unlike the platform color, this notice checks both arrival and departure platform
            // changes.
            String pfChanged = s.hasArrivalPlatformChange() || s.hasDeparturePlatformChange() ?
                    viewModel.context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed) : "";

            // The format arguments are, in order: product group, direction, the platform text
            // followed by the change notice, anabstation text, departures or arrivals label, and
            // the time.
            String text = viewModel.context.getResources().getString(de.talnolor.common.R.string.haf_descr_stationtable_product_entry, product,
                    direction, TextUtil.appendTwo(StringBuilderFactory.newStringBuilder(platform).append(" "), pfChanged, " "),
                    viewModel.getAnabstationText(), type, time
            );

            connectionText = new SpannableStringBuilder(text);

            // A cancellation on either side appends the cancel notice.
            if (s.isDepartureCanceled() || s.isArrivalCanceled()) {
                connectionText.append(viewModel.context.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled));
            }

            if (viewModel.upperMessageText != null) {
                connectionText.append(viewModel.upperMessageText);
            }

            // The pending messaging notice is announced in one description only; clearing the flag
            // keeps later updates from repeating it.
            if (viewModel.messagingPending) {
                connectionText.append(viewModel.context.getString(de.talnolor.common.R.string.haf_descr_messaging_compact));
                viewModel.messagingPending = false;
            }
        }
        // Without a journey this sets a null description and clears the previous one.
        setContentDescription(connectionText);
    }

    public final void setEntries(List<JourneyItem> entries, boolean departure, boolean loaded, int directionLines,
                                 TalnolorDateTime time, boolean anabstationVisible) {
        // The entries are copied, so later changes to the caller's list do not reach the model.
        viewModel.entries = new ArrayList<>(entries);
        viewModel.departure = departure;
        viewModel.setLoaded(loaded);
        viewModel.directionLines = directionLines;
        viewModel.time = time;
        viewModel.anabstationVisible = anabstationVisible;
        updateViews();
    }

    /**
     * A null model is accepted; updateViews then returns early and leaves the views as they were.
     */
    public void setViewModel(StationTableEntryViewModel viewModel) {
        this.viewModel = viewModel;
        updateViews();
    }

}
