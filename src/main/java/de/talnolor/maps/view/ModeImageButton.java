/*
 * Image button for choosing the map mode. bind wires it to a screen's mode changes, the
 * MapManager, the mode list from a MapLayerConfig and an ActionListener that holds the current
 * selection. After attachment a posted task picks the initial mode, so bind must run before that
 * task executes, since selectDefaultMode uses all three bound fields. showModeDialog offers every
 * configured mode by its resolved name in a single-choice dialog with the current mode checked.
 */
package de.talnolor.maps.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import de.talnolor.android.pkp.R;
import de.talnolor.maps.settings.ActionListener;
import de.talnolor.maps.settings.MapLayerConfig;
import de.talnolor.maps.manager.MapManager;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Buttons zum Umschalten der Modes in der Karte
 */
public class ModeImageButton extends AppCompatImageButton {

    /**
     * Package-private and set only by bind; null until then.
     */
    MapManager modeManager;

    ActionListener modeSelection;

    MapLayerConfig modeProvider;


    public ModeImageButton(Context context) {
        super(context);
        initClickListener();
    }

    public ModeImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public ModeImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener();
    }

    /**
     * Definiert was bei eim klick passiert
     */
    private void initClickListener() {
        setOnClickListener(new ModeButtonClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted rather than run directly, so it runs on a later pass of the UI message queue
        // after attachment.
        post(new SelectDefaultModeTask(this));
    }

    public void bind(@NonNull BasicMapScreen basicMapScreen,
                     @NonNull MapManager modeManager,
                     MapLayerConfig modeProvider,
                     ActionListener modeSelection) {
        basicMapScreen.addModeChangeListener(new ModeChangedListener(this));
        this.modeManager = modeManager;
        this.modeProvider = modeProvider;
        this.modeSelection = modeSelection;
    }


    /**
     * Fewer than two modes hides the button, but a mode is still applied. The saved selection
     * wins, otherwise the first configured mode is used, which needs at least one mode.
     */
    final void selectDefaultMode() {
        if (modeProvider.getModes().size() < 2){
            setVisibility(GONE);
        }
        if (modeSelection.getSelectedMode() != null) {
            modeManager.setMode(modeSelection.getSelectedMode());
        } else {
            modeManager.setMode(modeProvider.getModes().get(0));
        }
    }


    private String getModeName(MapMode mode) {
        // Falls back to the raw key when no string resource has that name.
        int resId = getContext().getResources().getIdentifier(mode.getNameKey(), "string", getContext().getApplicationInfo().packageName);
        if (resId != 0) {
            return getContext().getResources().getString(resId);
        } else {
            return mode.getNameKey();
        }
    }


    final void showModeDialog() {
        String[] s = new String[modeProvider.getModes().size()];
        for (int i = 0; i < s.length; i++) {
            s[i] = getModeName(modeProvider.getModes().get(i));
        }
        // The checked item is the index of the current selection; it is -1 when that mode is not
        // in the list, and then no item is checked.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.haf_map_mode_selector)
                .setSingleChoiceItems(s, modeProvider.getModes().indexOf(modeSelection.getSelectedMode()), new ModeSelectListener(this))
                .create();
        dialog.show();
    }
}
