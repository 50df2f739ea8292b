/*
 * Inflates a compact or regular search-button layout into a horizontal row. It then decides from
 * MainConfig and AppPreferences whether a separate offline search button or an offline switch is
 * shown. updateVisibility combines isHybridOfflineMode, isOfflineSwitchEnabled and
 * offlineAvailable. It runs in the constructor, whenever the view becomes visible, and when
 * offline availability changes. In the layout editor the constructor stops after inflating, and
 * the flag methods return fixed values.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.talnolor.android.R;
import de.talnolor.app.AppPreferences;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.ViewUtils;

import talnolor.CheckedChangeHandler;
import talnolor.DispatchingViewClickListener;
import talnolor.OfflineSearchClickListener;

public class OnlineOfflineSearchButton extends LinearLayout {

    public static final int DEFAULT_FLAG = 0;
    public boolean compact;
    public View offlineGroup;
    public SwitchMaterial offlineSwitch;
    public Button defaultSearchButton;
    public Button offlineSearchButton;
    public boolean offlineAvailable;
    public OnSearchListener searchListener;
    public int textColor;

    public OnlineOfflineSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // Attributes are read only when attrs is given: index 1 is compact (default false),
            // index 0 is the text color (default 0). They must be read before inflating, because
            // compact chooses the layout.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.OnlineOfflineSearchButton,
                    0, 0);
            try {
                compact = a.getBoolean(1, false);
                textColor = a.getColor(0, 0);
            } finally {
                a.recycle();
            }
        }

        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate((compact) ? R.layout
                .haf_view_online_offline_search_button_compact : R.layout.haf_view_online_offline_search_button, this, true);
        // In editor preview, child lookups and listeners are skipped.
        if (isInEditMode()) {
            return;
        }

        // The switch is found by tag and the other views by id. The switch, its group and the
        // offline button may be absent from a layout, so the null checks below guard them.
        offlineSwitch = (SwitchMaterial) findViewWithTag("id_check_offline");
        offlineGroup = findViewById(de.talnolor.spf.R.id.group_check_offline);
        offlineSearchButton = findViewById(de.talnolor.spf.R.id.button_search_offline);
        defaultSearchButton = findViewById(de.talnolor.spf.R.id.button_search_default);
        // A text color of 0 counts as unset, so the layout's own color is kept.
        if (defaultSearchButton != null && textColor != 0) {
            defaultSearchButton.setTextColor(textColor);
        }

        // Runs before the switch listener is attached, so the initial setChecked in
        // updateVisibility is not reported to that handler.
        updateVisibility();

        if (offlineSwitch != null) {
            offlineSwitch.setOnCheckedChangeListener(new CheckedChangeHandler());
        }

        if (offlineSearchButton != null) {
            offlineSearchButton.setOnClickListener(new OfflineSearchClickListener(0, this));
        }

        defaultSearchButton.setOnClickListener(new DispatchingViewClickListener(3, this));
    }

    public final boolean isOfflineSwitchEnabled() {
        if (isInEditMode()) {
            return true;
        }
        // Defaults to false when the config does not define the key.
        return MainConfig.instance.getBoolean("GLOBAL_OFFLINE_SWITCH", false);
    }

    public final boolean isHybridOfflineMode() {
        if (isInEditMode()) {
            return true;
        }
        // Outside HYBRID search this is false; inside it, the isSearchNotOnline result is
        // returned.
        if (MainConfig.instance.getSearchMethod() != MainConfig.SearchMethod.HYBRID) {
            return false;
        }
        return MainConfig.instance.isSearchNotOnline();
    }

    public final boolean isOfflineSearchChecked() {
        if (isInEditMode()) {
            return false;
        }
        // True only when all three hold. For example, hybrid mode with the switch enabled but the
        // offline-mode preference off gives an unchecked switch.
        return isHybridOfflineMode() && isOfflineSwitchEnabled() && AppPreferences.getInstance().isOfflineMode();
    }

    public final void updateVisibility() {
        // The offline button and the switch exclude each other. In hybrid mode with offline
        // available, switch disabled shows only the button, and switch enabled shows only the
        // switch group.
        ViewUtils.setVisible(offlineSearchButton, isHybridOfflineMode() && !isOfflineSwitchEnabled() && offlineAvailable);
        if (offlineSwitch != null) {
            ViewUtils.setVisible(offlineGroup, isHybridOfflineMode() && isOfflineSwitchEnabled());
            ViewUtils.setVisible(offlineSwitch, isHybridOfflineMode() && isOfflineSwitchEnabled());
            // Re-syncs the switch with the stored preference on every refresh.
            offlineSwitch.setChecked(isOfflineSearchChecked());
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Refreshing on becoming visible picks up config or preference changes made while the view
        // was hidden.
        if (visibility == View.VISIBLE) {
            updateVisibility();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only direct children are updated, through ViewUtils.
        for (int i = 0; i < getChildCount(); i++) {
            ViewUtils.setEnabled(getChildAt(i), enabled);
        }
    }

    /**
     * If offline is available, the "Offline search" button will be shown if needed.
     *
     * @param available If offline is available and can be set as search strategy
     */
    public void setOfflineAvailable(boolean available) {
        // An unchanged value returns early and skips a redundant refresh.
        if (this.offlineAvailable == available) {
            return;
        }
        this.offlineAvailable = available;
        updateVisibility();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.searchListener = onSearchListener;
    }

    public interface OnSearchListener {
        void onSearch(boolean offline);
    }

}
