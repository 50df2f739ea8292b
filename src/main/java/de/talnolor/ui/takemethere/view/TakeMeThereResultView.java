/*
 * A custom row view that shows one take-me-there result, with child views for its name, countdown,
 * duration, icon and progress, and that also listens for result events. Each of the three
 * constructors calls initViews, so the child references are filled before any data arrives.
 * setData stores the result and calls refresh, which hands its work to post instead of running it
 * at once. onItemChanged goes through setData, and onItemAdded also posts its work.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.data.takemethere.TakeMeThereListener;
import de.talnolor.data.takemethere.TakeMeThereResult;
import de.talnolor.ui.view.CircledCountdownView;

public class TakeMeThereResultView extends RelativeLayout implements TakeMeThereListener {
    TakeMeThereResult item;
    TextView nameView;
    TextView countdownView;
    CircledCountdownView circledCountdown;
    TextView durationView;
    ImageView iconView;
    ProgressBar progressBar;

    public TakeMeThereResultView(Context context) {
        super(context);
        initViews();
    }

    public TakeMeThereResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TakeMeThereResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        // Inflating with attachToRoot set to true makes the layout's children children of this
        // view, and the findViewById lookups below rely on that.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_takeme_result, this, true);
        nameView = (TextView) findViewById(R.id.text_takemethere_name);
        countdownView = (TextView) findViewById(R.id.text_takemethere_result_countdown);
        iconView = (ImageView) findViewById(R.id.image_takemethere_icon);
        circledCountdown = (CircledCountdownView) findViewById(R.id.icon_takemethere_result_countdown);
        durationView = (TextView) findViewById(R.id.text_takemethere_result_duration);
        progressBar = (ProgressBar) findViewById(R.id.takemethere_result_progress);
    }

    public void setData(TakeMeThereResult item) {
        this.item = item;
        refresh();
    }

    public TakeMeThereResult getItem() {
        return item;
    }

    public void refresh() {
        // post queues the runnable for the view's UI thread, so the update runs after refresh
        // returns, not during the call.
        post(new d(this));
    }

    @Override
    public void onItemAdded(TakeMeThereResult item) {
        post(new e(this));
    }

    @Override
    public void onItemChanged(TakeMeThereResult item) {
        // The result passed in replaces the stored one.
        setData(item);
    }

}
