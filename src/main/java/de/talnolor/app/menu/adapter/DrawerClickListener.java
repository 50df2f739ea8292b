/*
 * Forwards a tap on a drawer row to the adapter's OnEntryClickListener together with the entry
 * bound to that row. The adapter is held only weakly, so once it has been collected a tap does
 * nothing.
 */
package de.talnolor.app.menu.adapter;

import android.view.View;

import de.talnolor.app.menu.entries.ClickableMenuEntry;

import java.lang.ref.WeakReference;

public final class DrawerClickListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ClickableMenuEntry entry;

    public DrawerClickListener(WeakReference<TalnolorDrawerAdapter> adapterRef, ClickableMenuEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter != null) {
            adapter.clickListener.onEntryClicked(v.getContext(), entry);
        }
    }

}
