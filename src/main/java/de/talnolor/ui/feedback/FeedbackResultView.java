/*
 * Shows the average star rating and the rating count for one connection part, and stays hidden
 * until ratings arrive. initialize builds one rating key from the part and asks a presenter for
 * it, passing a callback bound to this view. onRatingsLoaded averages the returned ratings and
 * posts the stars, count text and visibility to the main thread. The initialized and loaded flags
 * limit the request to one, whether it is triggered by initialize or by a later attach to the
 * window.
 */
package de.talnolor.ui.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.ConnectionPart;

import java.util.List;

public class FeedbackResultView extends LinearLayout {

    RatingBar resultStars;

    TextView resultTextView;

    private final ResultCallback callback = new ResultCallback(this);

    private EntryPresenter presenter;

    /**
     * Holds the rating key built from the connection part, not text for display.
     */
    private String resultText;

    protected boolean initialized;

    /**
     * Set once the ratings have been requested
     */
    boolean loaded;

    public FeedbackResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FeedbackResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedbackResultView(Context context) {
        this(context, null);
    }

    private void init() {
        setVisibility(GONE);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_feedback_result, this, true);
        resultStars = findViewById(R.id.haf_feedback_result_stars);
        resultTextView = findViewById(R.id.haf_feedback_result_text);
    }

    /**
     * Only the first call has any effect, and it creates the presenter. The app argument is not
     * used.
     */
    public void initialize(AppContext app, ConnectionPart connectionPart) {
        if (!initialized) {
            initialized = true;
            presenter = PresenterFactory.create();
            resultText = FeedbackLoader.buildKey(connectionPart);
            loadResult();
        }
    }

    private void loadResult() {
        if (!loaded) {
            presenter.loadRating(callback, resultText);
            loaded = true;
        }
    }

    /**
     * Calls loadResult only after initialize; the loaded flag stops it from requesting a second
     * time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) {
            loadResult();
        }
    }

    /**
     * Ratings 5 and 2 give 7 / 2 = 3.5. An empty list gives 0f / 0, which is NaN, and the view is
     * then hidden.
     */
    private float averageRating(List<Rating> ratings) {
        float total = 0f;
        for (Rating r : ratings) {
            total += r.getRating();
        }
        return total / ratings.size();
    }

    /**
     * The size of the list is the count passed to the "stars from" format string. The UI updates
     * go through the main looper, so callers may be on any thread.
     */
    final void onRatingsLoaded(final List<Rating> ratingList) {
        final float avg = averageRating(ratingList);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                resultStars.setRating(avg);
                resultTextView.setText(getContext().getString(R.string.haf_feedback_stars_from, ratingList.size()));
                updateVisibility(!ratingList.isEmpty());
            }
        });
    }

    private void updateVisibility(final boolean visible) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setVisibility(visible ? VISIBLE : GONE);
            }
        });
    }

}
