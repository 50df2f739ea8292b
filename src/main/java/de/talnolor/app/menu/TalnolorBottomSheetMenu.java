package de.talnolor.app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

import de.talnolor.android.R;
import de.talnolor.utils.MemoryLeakFragmentCounter;

/**
 * Provides a BottomSheetDialogFragment with defined menu items
 * and a callback handler.
 */
public class TalnolorBottomSheetMenu extends BottomSheetDialogFragment {

    public NavigationView.OnNavigationItemSelectedListener itemSelectedListener;
    public int menuResId;

    /**
     * @param menuResId The resource ID for the menu which contains your sub
     *                  entries
     */
    public TalnolorBottomSheetMenu(int menuResId, NavigationView.OnNavigationItemSelectedListener itemSelectedListener) {
        this.menuResId = menuResId;
        this.itemSelectedListener = itemSelectedListener;
        MemoryLeakFragmentCounter.getInstance().add(this);
    }

    /**
     * Used by the framework to recreate the sheet, e.g. after a rotation; the menu id comes back
     * from the saved state, the listener is not kept.
     */
    public TalnolorBottomSheetMenu() {
        MemoryLeakFragmentCounter.getInstance().add(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("menuResId", menuResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            menuResId = savedInstanceState.getInt("menuResId", menuResId);
        }
        // Inflated into the container given by the dialog fragment.
        View view = inflater.inflate(R.layout.haf_bottom_sheet_menu, container);
        final NavigationView menu = view.findViewById(R.id.navigation_view);
        if (menu != null) {
            // A null tint list keeps the menu icons in their own colours.
            menu.setItemIconTintList(null);
            menu.inflateMenu(menuResId);
            menu.setNavigationItemSelectedListener(item -> {
                // The sheet closes before the listener runs; with no listener the selection is
                // reported as not handled.
                dismiss();
                return itemSelectedListener != null && itemSelectedListener.onNavigationItemSelected(item);
            });
        }
        return view;
    }
}
