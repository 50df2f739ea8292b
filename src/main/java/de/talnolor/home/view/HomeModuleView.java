package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.spf.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ViewUtils;

import talnolor.TalnolorDateTime;
import talnolor.RefreshableHomeModule;
import androidx.core.view.ViewCompat;
public abstract class HomeModuleView extends LinearLayout {

    public TalnolorDateTime lastRefresh;

    /**
     * Stays null until inflateLayout runs; hideProgress dereferences it, so subclasses must
     * inflate in their constructor first.
     */
    public View contentView = null;
    public String trackingName;

    public HomeModuleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation( VERTICAL );
        // Called from the constructor, so an override runs before subclass fields are initialised
        // and should return a constant.
        setBackgroundResource(getBackgroundResource());
    }

    public final void inflateLayout(@LayoutRes int resource) {
        // With attachToRoot true the returned view is this module itself, so later lookups on
        // contentView search the whole module.
        contentView = LayoutInflater.from(getContext()).inflate(resource, this, true);
    }

    /**
     * Shows or hides the module's busy state while it loads.
     */
    public void setBusy(boolean enable) { }

    /**
     * Pauses refreshing while the module is not shown and resumes it afterwards.
     */
    public void setRefreshPaused(boolean paused) { }

    /**
     * Get the drawable resource for the background of this view.
     *
     * @return the resource ID for the drawable.
     */
    public @DrawableRes int getBackgroundResource() {
        return  R.drawable.haf_background_card_home;
    }

    public final void hideProgress() {

        View progress = contentView.findViewById(R.id.home_module_progress);
        ViewUtils.setVisible(progress, false);
    }

    public void onRefresh() {
        // Override if needed
    }

    /**
     * Called when the home screen's view is destroyed; cancels a request the module still runs.
     */
    public void destroy() {
        if (this instanceof RefreshableHomeModule) {
            ((RefreshableHomeModule) this).releaseRequest();
        }
    }

    public final void trackModuleClick() {
        // trackingName is null until setModuleTrackingName is called and is sent as it is.
        Webbug.trackEvent("homescreen-module-pressed",new Webbug.KeyValue("type",trackingName));
    }

    /**
     * Set a heading for the home module.
     *
     * By default this looks for a {@link TextView} with the id
     * {@code R.id.home_module_caption_text} and does nothing if not found.
     *
     * @param heading A heading for the home module.
     */
    public void setCaption(CharSequence heading) {
        TextView headingView = findViewById(R.id.home_module_caption_text);
        // A null heading or a missing caption view leaves the current text unchanged.
        if (headingView != null && heading != null) {
            headingView.setText(heading);
            ViewCompat.setAccessibilityHeading(headingView, true);
        }
    }

    public void setModuleTrackingName(String name) {
        this.trackingName = name;
    }
}
