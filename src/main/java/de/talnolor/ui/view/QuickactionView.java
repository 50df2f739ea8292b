/*
 * Row of quick-action buttons that shows only those a QuickactionState marks visible, and splits
 * them over two lines when more than maxVisibleButtons are shown. The constructor reads the limit
 * and the text-next-to-icon attribute, combines the latter with an app setting into the static
 * flag, and only then inflates the buttons, so each QuickActionButton picks its layout from it.
 * updateButtons collects the visible buttons in a fixed order, resets their dividers and line
 * breaks, then sets a wrap point and hides the dividers that would sit on an edge. The remaining
 * methods attach listeners and states to single buttons, skipping any the layout lacks.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.google.android.flexbox.FlexboxLayout;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

import talnolor.AppSettings;

import java.util.ArrayList;

public class QuickactionView extends FlexboxLayout {
    /**
     * Static and shared by every instance: each QuickactionView constructor overwrites it, and
     * QuickActionButton constructors read whatever value was last written.
     */
    public static boolean textNextToIcon;

    /**
     * Integer.MAX_VALUE when the attribute is absent, so all visible buttons stay on one line.
     */
    public int maxVisibleButtons;
    public boolean pushUnavailable;

    public QuickActionButton pushButton;
    public QuickActionButton exportButton;
    public QuickActionButton calendarButton;
    public QuickActionButton mapButton;
    public QuickActionButton saveButton;
    public QuickActionButton navigateButton;
    public QuickActionButton extContentTariffsButton;

    public QuickactionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.QuickActionView,
                0, 0);

        boolean nextToIcon;
        try {
            // Index 1 is read as the text-next-to-icon flag and index 0 as the button limit.
            nextToIcon = ta.getBoolean(1, false);
            maxVisibleButtons = ta.getInt(0, Integer.MAX_VALUE);
        } finally {
            ta.recycle();
        }

        // Text goes next to the icon only if both the layout attribute and the app setting ask for
        // it.
        textNextToIcon = nextToIcon && AppSettings.instance.getBoolean("DETAILS_QUICK_ACTION_TEXT_NEXT_TO_ICON", false);

        // Inflated after textNextToIcon is set because the buttons read it while being
        // constructed.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_quickaction, this, true);

        // A button missing from the layout leaves its field null, which is why every setter checks
        // for null.
        pushButton = findViewById(de.talnolor.spf.R.id.button_push);
        exportButton = findViewById(de.talnolor.spf.R.id.button_export);
        calendarButton = findViewById(de.talnolor.spf.R.id.button_calendar);
        mapButton = findViewById(de.talnolor.spf.R.id.button_map);
        navigateButton = findViewById(de.talnolor.spf.R.id.button_start_navigation);
        saveButton = findViewById(de.talnolor.spf.R.id.button_action_favorite);
        extContentTariffsButton = findViewById(de.talnolor.spf.R.id.button_ext_content_tariffs);
    }

    /**
     * Starts a second flex line at index from: that button wraps, the button before it ends the
     * first line and loses its vertical divider, and every button from there on loses its
     * horizontal divider. from must be at least 1 and below buttons.size(). Example: 5 buttons
     * with from 2 give rows of 2 and 3.
     */
    public static void hideDividersFrom(int from, ArrayList<QuickActionButton> buttons) {
        QuickActionButton currentButton = buttons.get(from);
        LayoutParams params = (LayoutParams) currentButton.getLayoutParams();
        params.setWrapBefore(true);
        currentButton.setLayoutParams(params);

        ((QuickActionButton) buttons.get(from - 1)).setVerticalDivider(false);

        for (int i = from; i < buttons.size(); i++) {
            (buttons.get(i)).setHorizontalDivider(false);
        }
    }

    public void setCalendarListener(OnClickListener listener) {
        if (calendarButton != null) {
            calendarButton.setOnClickListener(listener);
        }
    }

    public void setExportListener(OnClickListener listener) {
        if (exportButton != null) {
            exportButton.setOnClickListener(listener);
        }
    }

    public void setExtContentTariffsListener(OnClickListener listener) {
        if (extContentTariffsButton != null) {
            extContentTariffsButton.setOnClickListener(listener);
        }
    }

    public void setMapButtonEnabled(boolean enabled) {
        if (mapButton != null) {
            mapButton.setEnabled(enabled);
        }
    }

    public void setMapListener(OnClickListener listener) {
        if (mapButton != null) {
            mapButton.setOnClickListener(listener);
        }
    }

    public void setNavigateButtonState(boolean activated) {
        if (navigateButton != null) {
            navigateButton.setSelected(activated);
        }
    }

    public void setNavigateListener(OnClickListener listener) {
        if (navigateButton != null) {
            navigateButton.setOnClickListener(listener);
        }
    }

    public void setPushButtonInSections(boolean inSections) {
        if (pushButton != null) {
            // Switches the push icon between the sectioned and the plain variant.
            pushButton.setImageDrawable(inSections ? R.drawable.haf_quickaction_section_push : R.drawable.haf_quickaction_push);
        }
    }

    public void setPushButtonState(boolean activated) {
        if (pushButton != null) {
            pushButton.setSelected(activated);
        }
    }

    public void setPushButtonUnavailable(boolean unavailable) {
        // Remembered in the field as well as shown as a different icon.
        pushUnavailable = unavailable;
        if (pushButton != null) {
            pushButton.setImageDrawable(pushUnavailable ? R.drawable.haf_quickaction_push_unavailable : R.drawable.haf_quickaction_push);
        }
    }

    public void setPushListener(OnClickListener listener) {
        if (pushButton != null) {
            pushButton.setOnClickListener(listener);
        }
    }

    public void setSaveButtonState(boolean activated) {
        if (saveButton != null) {
            saveButton.setSelected(activated);
        }
    }

    public void setSaveListener(OnClickListener listener) {
        if (saveButton != null) {
            saveButton.setOnClickListener(listener);
        }
    }

    public final void updateButtons(QuickactionState quickactionState) {
        // Visibility is set on every button first; the list below then holds only the visible
        // ones.
        ViewUtils.setVisible(navigateButton, quickactionState.isNavigateVisible());
        ViewUtils.setVisible(mapButton, quickactionState.isMapVisible());
        ViewUtils.setVisible(exportButton, quickactionState.isExportVisible());
        ViewUtils.setVisible(calendarButton, quickactionState.isCalendarVisible());
        ViewUtils.setVisible(saveButton, quickactionState.isSaveVisible());
        ViewUtils.setVisible(pushButton, quickactionState.isPushVisible());
        ViewUtils.setVisible(extContentTariffsButton, quickactionState.isExtContentTariffsVisible());

        if (extContentTariffsButton != null) {
            extContentTariffsButton.setText(quickactionState.getLabel());
        }

        ArrayList<QuickActionButton> visibleButtons = new ArrayList<>();

        // The order of these checks decides which button index receives the line break and which
        // dividers are hidden below.
        if (quickactionState.isPushVisible()) {
            visibleButtons.add(pushButton);
        }
        if (quickactionState.isExportVisible()) {
            visibleButtons.add(exportButton);
        }
        if (quickactionState.isCalendarVisible()) {
            visibleButtons.add(calendarButton);
        }
        if (quickactionState.isMapVisible()) {
            visibleButtons.add(mapButton);
        }
        if (quickactionState.isNavigateVisible()) {
            visibleButtons.add(navigateButton);
        }
        if (quickactionState.isSaveVisible()) {
            visibleButtons.add(saveButton);
        }
        if (quickactionState.isExtContentTariffsVisible()) {
            visibleButtons.add(extContentTariffsButton);
        }

        // Reset dividers and line breaks to default state
        for (QuickActionButton button : visibleButtons) {
            // Clears what a previous call may have left, such as an earlier wrap point, before the
            // new layout is applied.
            button.setHorizontalDivider(true);
            button.setVerticalDivider(true);
            LayoutParams params = (LayoutParams) button.getLayoutParams();
            params.setWrapBefore(false);
            button.setLayoutParams(params);
        }

        int visibleButtonsCount = visibleButtons.size();

        // Example: a limit of 4 with 4 visible buttons keeps one line; with 6 visible, the else
        // branch splits them 3 and 3.
        if (visibleButtonsCount <= maxVisibleButtons) {
            // Clear horizontal dividers if everything fits in one line

            for (QuickActionButton button : visibleButtons) {
                button.setHorizontalDivider(false);
            }
        } else {
            // Configure wrapBefore if buttons are split over two lines

            switch (visibleButtonsCount) {
                case 5:
                    hideDividersFrom(2, visibleButtons);
                    break;
                case 6:
                    hideDividersFrom(3, visibleButtons);
                    break;
                case 7:
                case 8:
                    hideDividersFrom(4, visibleButtons);
                    break;
            }
        }

        // Clear the last visible vertical divider
        if (visibleButtons.size() > 0) {
            ((visibleButtons.get(visibleButtonsCount - 1))).setVerticalDivider(false);
        }

        // Hide this view if no views are displayed
        ViewUtils.setVisible(this, visibleButtons.size() > 0);
    }

    public static class QuickactionState {
        public String getLabel() {
            return null;
        }

        public boolean isPushVisible() {
            throw null;
        }

        public boolean isExportVisible() {
            return false;
        }

        public boolean isCalendarVisible() {
            return false;
        }

        public boolean isMapVisible() {
            throw null;
        }

        public boolean isNavigateVisible() {
            return false;
        }

        public boolean isSaveVisible() {
            return false;
        }

        public boolean isExtContentTariffsVisible() {
            return false;
        }
    }
}
