/*
 * Shows the average star rating across the sections of a whole connection, and stays hidden until
 * ratings arrive. setResultList stores the connection once, collects one rating key per Section
 * part and asks a presenter for those ratings, passing a callback bound to this view.
 * onRatingsLoaded averages the results and posts the stars, count text and visibility to the main
 * thread. The initialized and loaded flags limit the key collection and the request to one,
 * whether they are triggered by setResultList or by a later attach to the window.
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
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionPart;
import de.talnolor.data.Section;

import java.util.LinkedList;
import java.util.List;

public class FeedbackConnectionResultView extends LinearLayout {

    RatingBar resultStars;

    TextView resultText;

    /**
     * Built with this view so that delivered results can reach onRatingsLoaded.
     */
    private final ConnectionCallback callback = new ConnectionCallback(this);

    private EntryPresenter presenter;

    private Connection resultList;

    protected boolean initialized;

    /**
     * Set once the ratings have been requested
     */
    boolean loaded;

    public FeedbackConnectionResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FeedbackConnectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedbackConnectionResultView(Context context) {
        this(context, null);
    }

    private void init() {
        setVisibility(GONE);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_feedback_result, this, true);
        resultStars = findViewById(R.id.haf_feedback_result_stars);
        resultText = findViewById(R.id.haf_feedback_result_text);
    }

    /**
     * Only the first call has any effect; later connections are ignored. The presenter is created
     * here, not in the constructor.
     */
    public void setResultList(Connection connections) {
        if (!initialized) {
            initialized = true;
            presenter = PresenterFactory.create();
            this.resultList = connections;
            loadConnections();
        }
    }

    /**
     * Builds keys in part order and skips parts that are not a Section. A connection whose parts
     * 0..2 include only one Section, at part 1, yields a single key.
     */
    private void loadConnections() {
        if (!loaded) {
            List<String> keys = new LinkedList<>();
            int partCount = resultList.getPartCount();
            for (int i = 0; i < partCount; i++) {
                ConnectionPart part = resultList.getPart(i);
                if (part instanceof Section) {
                    keys.add(FeedbackLoader.buildKey(part));
                }
            }
            // The request is sent even when no part is a Section, in which case the key list is
            // empty.
            presenter.loadRatings(callback, keys);
            loaded = true;
        }
    }

    /**
     * Runs loadConnections only once a connection is set; the loaded flag stops it from sending a
     * second request.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initialized) {
            loadConnections();
        }
    }

    /**
     * Adds up the ratings as floats and divides by the count: ratings 4, 5 and 3 give 12 / 3 =
     * 4.0. An empty list gives 0f / 0, which is NaN, but the view is then hidden.
     */
    private float averageRating(List<Rating> ratings) {
        float total = 0f;
        for (Rating r : ratings) {
            total += r.getRating();
        }
        return total / ratings.size();
    }

    /**
     * May be called off the main thread. The average is computed on the calling thread, and all
     * view changes are posted to the main looper.
     */
    final void onRatingsLoaded(final List<Rating> ratingList) {
        final float avg = averageRating(ratingList);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                resultStars.setRating(avg);
                resultText.setText(getContext().getString(R.string.haf_feedback_stars_from, ratingList.size()));
                // updateVisibility posts its own runnable, so the visibility change runs after
                // this one finishes.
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
