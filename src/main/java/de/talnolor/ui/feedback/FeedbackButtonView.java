/*
 * Shows a star rating bar and a feedback button, and sends feedback for one connection part
 * through the app's request executor. Star changes are passed to a RatingChangeListener that holds
 * this view. As a RatingTarget, the view reads and writes the rating bar's value. The button gets
 * its click listener only in initialize, after the app and connection that submitFeedback needs
 * have been stored.
 */
package de.talnolor.ui.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import talnolor.AppSettings;
import de.talnolor.data.ConnectionPart;

public class FeedbackButtonView extends LinearLayout implements RatingTarget {

    private AppContext app;

    private ConnectionPart connection;

    private View button;

    /**
     * Keeps the first app and connection passed to initialize; later calls are ignored.
     */
    private boolean initialized;

    private RatingBar ratingBar;

    public FeedbackButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FeedbackButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedbackButtonView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_feedback, this, true);
        button = findViewById(R.id.haf_feedback_button);
        initRatingBar();
    }

    private void initRatingBar() {
        ratingBar = findViewById(R.id.haf_feedback_button_stars);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    }

    /**
     * Stores the app and connection before attaching the click listener, so the listener never
     * exists without them. A second call returns at once and keeps the first binding.
     */
    private void setup(AppContext app, ConnectionPart connectionPart) {
        if (initialized) {
            return;
        }
        connection = connectionPart;
        this.app = app;
        initButtonListener();
        initialized = true;
    }

    private void initButtonListener() {
        button.setOnClickListener(new ButtonClickListener(this));
    }

    /**
     * Builds a FeedbackLoader for the stored connection, registers this view as its callback and
     * hands it to the app's request executor. If initialize has not run yet, app is null and this
     * throws NullPointerException.
     */
    final void submitFeedback() {
        FeedbackLoader task = new FeedbackLoader(app, app.getRequests().getFeedbackConfig(true), connection);
        task.setCallback(this);
        app.getRequests().execute(task, app.getRequests().getFeedbackConfig(true), 7);
    }

    public void initialize(AppContext app, ConnectionPart connectionPart) {
        setup(app, connectionPart);
    }

    @Override
    public void setTotalRating(float rating) {
        ratingBar.setRating(rating);
    }

    @Override
    public float getTotalRating() {
        return ratingBar.getRating();
    }

    /**
     * Static, so the global feedback switch can be checked before any view exists.
     */
    public static boolean isEnabled() {
        return AppSettings.getInstance().isFeedbackEnabled();
    }

}
