/*
 * A LinearLayout that renders one grouped station table row. Each constructor creates a view
 * model, inflates the row layout into itself and looks up its child views. setEntries or
 * setViewModel push data into the view model and then call updateViews. updateViews copies text,
 * colors and visibility onto whichever child views exist, rebuilds the message adapter when the
 * journey changes, and finally sets the row's content description. Subclasses change behaviour
 * through createViewModel, createJourneyAdapter and createMessageAdapter.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import talnolor.AppSettings;
import de.talnolor.app.config.view.ViewConfigManager;
import de.talnolor.data.Message;
import de.talnolor.data.StationTableEntry;
import de.talnolor.data.TimeOfDay;
import de.talnolor.stationtable.viewmodel.StationTableEntryViewModel;
import de.talnolor.ui.adapter.JourneyAdapter;
import de.talnolor.ui.adapter.JourneyMessageAdapter;
import de.talnolor.ui.adapter.MessageAdapter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import java.util.List;

public class StationTableEntryGroupedView extends LinearLayout {

    /**
     * Holds journey notes or messages above the row; it is hidden when the adapter has none.
     */
    private CustomListView upperMessageList;

    // adapter for messagelist
    private MessageAdapter adapter;

    // view model containing information that need to be displayed
    StationTableEntryViewModel viewModel;

    // views
    private ProductSignetView productSignet;
    private TextView directionView;
    private TextView platformView;
    private ImageView productIcon;
    private TextView anabStationView;
    private TextView canceledView;
    private TextView arrowView;
    private TextView himView;
    /**
     * Package-visible, like viewModel. updateViews requests a layout on it and then queues a
     * TimeViewAdjuster built from this row.
     */
    TextView timeView;

    public StationTableEntryGroupedView(Context context,
                                        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StationTableEntryGroupedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StationTableEntryGroupedView(Context context) {
        super(context);
        init();
    }

    /**
     * The view model is created before inflation and binding because updateViews depends on it.
     * Since createViewModel is overridable, subclass overrides run during construction.
     */
    private void init() {
        viewModel = createViewModel();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.haf_view_stationtable_entry_grouped, this, true);
        bindViews();
    }

    /**
     * Any id missing from the inflated layout leaves its field null, which is why updateViews
     * checks each view before use.
     */
    private void bindViews() {
        productSignet = (ProductSignetView) findViewById(R.id.text_line_name);
        arrowView = (TextView) findViewById(R.id.text_arrow);
        directionView = (TextView) findViewById(R.id.text_direction);
        anabStationView = (TextView) findViewById(R.id.text_anabstation);
        canceledView = (TextView) findViewById(R.id.text_canceled);
        himView = (TextView) findViewById(R.id.text_him);
        platformView = (TextView) findViewById(R.id.text_platform);
        productIcon = (ImageView) findViewById(R.id.image_product_icon);
        timeView = (TextView) findViewById(R.id.text_time);
        upperMessageList = (CustomListView) findViewById(R.id.rt_connection_upper_message_list);
    }

    /**
     * If setViewModel(null) was called, nothing is updated.
     */
    private void updateViews() {
        if (viewModel == null) {
            return;
        }

        // update platform view
        if (platformView != null) {
            ViewUtils.setVisible(platformView, viewModel.isPlatformVisible());
            platformView.setText(viewModel.getPlatformText());
            platformView.setTextColor(viewModel.getPlatformTextColor());
        }

        // update directionView
        if (directionView != null) {
            directionView.setMaxLines(viewModel.getDirectionMaxLines());
            directionView.setEllipsize(viewModel.getDirectionEllipsize());
            directionView.setText(viewModel.getDirectionText());
            // Gravity is forced right only for right-to-left layouts; otherwise the layout's own
            // gravity is kept.
            if (AppUtils.isRightToLeft(getContext())) {
                directionView.setGravity(Gravity.RIGHT);
            }
        }

        // update arrowView
        if (arrowView != null) {
            arrowView.setText(viewModel.getArrowText());
        }

        // update anabStationView
        if (anabStationView != null) {
            ViewUtils.setVisible(anabStationView, viewModel.isAnabStationVisible());
            anabStationView.setText(viewModel.getAnabStationText());
        }

        if (productIcon != null) {
            productIcon.setImageBitmap(viewModel.getProductIconBitmap());
        }
        ViewUtils.setVisible(productIcon, viewModel.isProductIconVisible());

        // line name
        if (productSignet != null) {
            productSignet.setProduct(viewModel.getEntry());
        }

        if (timeView != null) {
            // Setting the same layout params again makes the view request a new layout. The posted
            // adjuster then runs later on the view's message queue, not during this call.
            timeView.setLayoutParams(timeView.getLayoutParams());
            if (timeView != null) {
                timeView.post(new TimeViewAdjuster(this));
            }
        }

        if (upperMessageList != null) {
            // setup list of messages and journey notes
            if (viewModel.getEntry() != null) {
                StationTableEntry entry = viewModel.getEntry();
                // The adapter is rebuilt only when none exists or the entry's journey is a
                // different object (reference comparison). An unchanged journey keeps the current
                // list and description.
                if ((adapter == null || adapter.getJourney() != viewModel.getEntry().getJourney())) {
                    // The station table journey list setting picks a full journey adapter;
                    // otherwise only journey messages are listed.
                    if (AppSettings.getInstance().isStationTableJourneyListEnabled()) { // use the journey adapter, if enabled
                        adapter = createJourneyAdapter(entry);
                    } else {
                        adapter = createMessageAdapter(entry);
                    }
                    // The list and its divider are shown only when the adapter has at least one
                    // message. With a null or empty adapter both are hidden and the message
                    // description is cleared.
                    if (adapter != null && adapter.getMessageCount() > 0) {
                        upperMessageList.setAdapter(adapter);
                        upperMessageList.setVisibility(VISIBLE);

                        ViewUtils.setVisible(findViewById(R.id.rt_upper_message_list_divider), true);

                        viewModel.setMessageDescription(adapter.getDescription());
                    } else {
                        upperMessageList.setVisibility(GONE);
                        ViewUtils.setVisible(findViewById(R.id.rt_upper_message_list_divider), false);
                        viewModel.setMessageDescription((String) null);
                    }
                }
            }
        }

        // Set last, after the message description on the view model has been updated.
        setContentDescription(viewModel.getContentDescription());
    }

    /**
     * Uses the "StationBoardJourney" view configuration for the entry's journey. Subclasses may
     * return null to suppress the list.
     */
    @Nullable
    protected JourneyAdapter createJourneyAdapter(StationTableEntry entry) {
        ViewConfigManager manager = ViewConfigManager.getInstance(getContext());
        return new JourneyAdapter<>(getContext(), manager.getConfig("StationBoardJourney"), entry.getJourney(), false);
    }

    @Nullable
    protected JourneyMessageAdapter<Message> createMessageAdapter(StationTableEntry entry) {
        return new JourneyMessageAdapter<>(getContext(), entry.getJourney());
    }

    /**
     * Final, so every caller goes through the same path: all six values are written to the current
     * view model before a single refresh.
     */
    public final void setEntries(List<StationTableEntry> entries, boolean isHighlighted, boolean bookmarked, int nextPlatform, TimeOfDay lastTime, boolean showLock) {
        viewModel.setEntries(entries);
        viewModel.setHighlighted(isHighlighted);
        viewModel.setBookmarked(bookmarked);
        viewModel.setNextPlatform(nextPlatform);
        viewModel.setLastTime(lastTime);
        viewModel.setShowLock(showLock);
        updateViews();
    }

    /**
     * Replaces the view model created in init and refreshes straight away.
     */
    public void setViewModel(StationTableEntryViewModel viewModel) {
        this.viewModel = viewModel;
        updateViews();
    }

    /**
     * The default view model. The compact subclass overrides this to use its own type.
     */
    protected StationTableEntryViewModel createViewModel() {
        return new StationTableEntryViewModel(getContext());
    }
}
