/*
 * Horizontal banner that shows the current instruction of a running navigation. Tapping the text
 * opens a navigation map screen, and the stop button asks for confirmation before stopping. bind
 * registers one BannerNavigationListener on the progress source; it updates the text on progress
 * and shows or hides the banner on status changes and loading events. updateVisibility posts every
 * change to the main thread, so callers on any thread can use it.
 */
package de.talnolor.navigation.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import talnolor.AppSettings;
import talnolor.BaseFragment;
import talnolor.Connection;
import talnolor.ConnectionStatus;
import talnolor.ItemListener;
import talnolor.LoadingListener;
import talnolor.Navigation;
import talnolor.NavigationBridge;
import talnolor.NavigationHelper;
import talnolor.NavigationMapScreen;
import talnolor.ProgressSource;
import talnolor.UiUpdateTask;

/**
 * A banner which shows the current navigation instruction
 */
public class NavigationBannerView extends LinearLayout {

    /**
     * Passed as the id to UiUpdateTask.
     */
    public static final int NO_ID = 0;
    public TextView instructionText;
    public ProgressSource progressSource;
    public BannerNavigationListener listener;
    /**
     * Starts as true, so the banner may show until bind or a caller reports that the current
     * screen does not support it.
     */
    public boolean navigationActivated = true;
    public boolean realtimeEnabled;
    public Navigation navigation;

    public NavigationBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Read once, at construction; a later change of the setting does not affect a banner that
        // already exists.
        realtimeEnabled = AppSettings.instance.getNavigationMode() == 2;
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_navigation_banner, this);
        instructionText = findViewById(de.talnolor.spf.R.id.text_instruction);
        // Both views are looked up with null checks, so a layout lacking either one simply gets no
        // click handling for it.
        if (instructionText != null) {
            instructionText.setOnClickListener(new BannerClickListener());
        }
        View stopButton = findViewById(de.talnolor.spf.R.id.button_stop_navigation);
        if (stopButton != null) {
            stopButton.setOnClickListener(new StopClickListener());
        }
    }

    public final void bind(ProgressSource progressSource) {
        this.progressSource = progressSource;
        // The listener is created and registered only on the first bind. A later bind with another
        // source keeps the first listener, which still reads the source it was built with.
        if (this.listener == null) {
            this.listener = new BannerNavigationListener(progressSource);
            progressSource.addListener(listener);
        }
        if (progressSource.navigating) {
            // The casts treat a navigating source as a NavigationBridge. Replaying its current
            // progress fills the text at once instead of waiting for the next update. navigation
            // must already be set here, because it is dereferenced.
            this.listener.onProgress(((NavigationBridge) progressSource).progressCurrent, ((NavigationBridge) progressSource).progressTotal);
            BaseFragment baseFragment = navigation.getCurrentView();
            setNavigationActivated(baseFragment != null && baseFragment.supportsNavigationBanner());
        } else {
            setNavigationActivated(false);
        }
    }

    public void setNavigationActivated(boolean navigationActivated) {
        this.navigationActivated = navigationActivated;
        // The banner shows only when all four conditions hold: the screen allows it, realtime mode
        // is on, a source is bound, and that source is navigating. For example, a bound but idle
        // source hides it.
        updateVisibility(navigationActivated && realtimeEnabled && progressSource != null && progressSource.navigating);
    }

    /**
     * Posts the visibility of the banner to the main thread
     */
    public final void updateVisibility(boolean visible) {
        // A new Handler is created on each call, and the posted task applies the visibility on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new UiUpdateTask(NO_ID, this, visible));
    }

    public final class BannerNavigationListener implements ItemListener, LoadingListener {

        public final ProgressSource progressSource;

        public BannerNavigationListener(ProgressSource progressSource) {
            this.progressSource = progressSource;
        }

        @Override
        public boolean onStatusChanged(ConnectionStatus connection) {
            switch (connection) {
                case NAVI_START:
                case REFRESH_START:
                    // Shows the banner only if the current screen permits it and realtime mode is
                    // on.
                    updateVisibility(navigationActivated && realtimeEnabled);
                    break;
                case ERROR:
                case NAVI_STOP:
                    updateVisibility(false);
                    // Returns true for every status, including those the switch does not handle.
                    return true;
            }
            return true;
        }

        @Override
        public void onProgress(int currentInstruction, int pathwayCount) {
            Connection connection = progressSource.connection;
            String instructionText = NavigationHelper.formatInstruction(getContext(), connection, currentInstruction, pathwayCount);
            NavigationBannerView.this.instructionText.setText(instructionText);
        }

        @Override
        public void onEvent(LoadingListener.Event event) {
            // Any loading event hides the banner, whatever its kind.
            updateVisibility(false);
        }
    }

    public final class BannerClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Webbug.trackEvent("navigation-banner-pressed");
            if (navigation != null) {
                // check if we navigate the same connection that is open at the moment
                BaseFragment baseFragment = navigation.getCurrentView();
                // True only when the details screen on display shows the very connection being
                // navigated, compared by identity; the map screen then treats its details action
                // as back.
                boolean backAsUp = baseFragment instanceof ConnectionDetailsScreen
                        && progressSource != null
                        && ((ConnectionDetailsScreen) baseFragment).currentConnection() == progressSource.connection;
                NavigationMapScreen mapScreen = new NavigationMapScreen();
                // The arguments keep the start/stop button visible and give the map screen its own
                // view model scope.
                Bundle bundle = MapScreen.MapScreenFactory.buildDefaultArguments("default", null, 30);
                bundle.putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false);
                bundle.putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", backAsUp);
                bundle.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope");
                mapScreen.setArguments(bundle);
                navigation.showViewAt(mapScreen, 7);
            }

        }
    }

    public final class StopClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            NavigationHelper.confirmStop(getContext(), false, new NavigationHelper.ConfirmCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    Webbug.trackEvent("navigation-stopped");
                    // With no bound source, a confirmed stop only tracks the event.
                    if (progressSource != null) {
                        progressSource.stop(true);
                    }
                }
            });
        }
    }

}
