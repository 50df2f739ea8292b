/*
 * Menu action that opens the emergency screen. It asks a provider for a Context each time it runs
 * or looks up its tooltip key, instead of holding one itself. Title, icon, item id and a fixed
 * priority of 0 are set here.
 */
package de.talnolor.app.menu.actions;

import android.content.Context;
import android.content.Intent;

import de.talnolor.spf.R;

import talnolor.EmergencyActivity;
import talnolor.MenuAction;

/**
 * Shows the emergency screen from the action bar.
 *
 * @see MenuAction
 */
public final class ShowEmergencyMenuAction extends MenuAction {

    public final ContextProvider contextProvider;

    public ShowEmergencyMenuAction(final ContextProvider contextProvider) {
        super(R.string.haf_action_dial_emergency);
        this.contextProvider = contextProvider;
        setTitleResId(R.string.haf_action_dial_emergency);
        setIconResId(de.talnolor.android.R.drawable.haf_action_warning);
    }

    @Override
    public final void execute() {
        final Context context = contextProvider.getContext();
        final Intent intent = new Intent(context, EmergencyActivity.class);
        // The emergency activity opens without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public String getTooltipKey() {
        return contextProvider.getContext().getString(de.talnolor.android.R.string.haf_tooltip_menuaction_help_key);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getItemId() {
        return R.id.emergency_menu_item;
    }

    /**
     * Called on every execute and every tooltip lookup.
     */
    public interface ContextProvider {
        Context getContext();
    }
}
