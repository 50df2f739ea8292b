/*
 * A home-screen card holding a take-me-there view and an optional target field. A setting read
 * once in the constructor decides whether that field is shown and clickable. The locationSource
 * and navigator fields are not set in this class.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.android.R;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

import talnolor.AppSettings;
import androidx.fragment.app.FragmentActivity;
import talnolor.ClickHandler;
import androidx.lifecycle.LifecycleOwner;
import talnolor.Navigation;
public class HomeModuleTakeMeView extends HomeModuleView {

    public static final int DEFAULT_STATE = 0;

    public TakeMeThereView takeMeThereView;

    public LifecycleOwner locationSource;
    public Navigation navigator;

    public HomeModuleTakeMeView(FragmentActivity context) {
        super(context, null, 0);
        inflateLayout(R.layout.haf_view_home_module_takeme);

        takeMeThereView = contentView.findViewById(de.talnolor.spf.R.id.home_module_takeme_view);

        View locationSearch = contentView.findViewById(de.talnolor.spf.R.id.input_target);
        // The target field may be missing from the layout; then nothing here runs.
        if (locationSearch != null) {
            AppSettings appSettings = AppSettings.instance;
            boolean showLocationSearch =
                    appSettings.getBoolean("HOME_MODULE_TAKE_ME_SHOW_LOCATION_SEARCH", true);
            // When the setting is absent it defaults to true, so the field is shown.
            if (showLocationSearch) {
                locationSearch.setOnClickListener(new ClickHandler(5, this));
                locationSearch.setVisibility(VISIBLE);
            } else {
                locationSearch.setVisibility(GONE);
            }
        }
    }

}
