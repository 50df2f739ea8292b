/*
 * Image button that shows whether the live map is active. bind stores the screen weakly together
 * with the layer config. updateVisibility reads the screen to pick the active or inactive icon,
 * and hides the button when no live map is available. It runs on attach; bind does not call it, so
 * a button bound while already attached keeps its look until updateVisibility is called.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import de.talnolor.android.pkp.R;
import de.talnolor.maps.config.MapLayerConfig;
import de.talnolor.maps.screen.BasicMapScreen;

import java.lang.ref.WeakReference;

public class LiveMapButton extends AppCompatImageButton {

    private MapLayerConfig mapState;
    WeakReference<BasicMapScreen> screenRef;

    public LiveMapButton(Context context) {
        super(context);
        setupClickListener();
    }

    public LiveMapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public LiveMapButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new LiveMapClickListener(this));
    }

    public void bind(@NonNull BasicMapScreen screen, MapLayerConfig mapState) {
        screenRef = new WeakReference<>(screen);
        this.mapState = mapState;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateVisibility();
    }

    public void updateVisibility() {
        BasicMapScreen screen = screenRef != null ? screenRef.get() : null;
        // Before bind, or once the screen has been collected, the button keeps its current icon
        // and visibility.
        if (screen == null) {
            return;
        }
        boolean showButton = screen.isLiveMapAvailable();
        if (showButton) {
            if (screen != null && screen.isLiveMapActive()) {
                setImageResource(R.drawable.haf_ic_livemap_active);
            } else {
                setImageResource(R.drawable.haf_ic_livemap_inactive);
            }
        }
        setVisibility(showButton ? VISIBLE : GONE);
    }

}
