/*
 * One click listener serves two controls of a PushSubscribeFragment, chosen by the action code.
 * Action 0 opens PushChannelsFragment and passes the owner's scope name under the
 * ScopedViewModels.scopeName key. Every other code opens a dialog that lists owner.leadTimeTexts.
 * A pick in that dialog goes to a DialogClickHandler bound to the owner.
 */
package talnolor;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.spf.R;

public final class ScopedClickListener implements View.OnClickListener {
    public final int action;
    public final PushSubscribeFragment owner;

    public ScopedClickListener(PushSubscribeFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0: {
                PushChannelsFragment settingsScreen = new PushChannelsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ScopedViewModels.scopeName", owner.getScopeName());
                settingsScreen.setArguments(bundle);
                NavigationUtils.getNavigation(owner).showViewAt(settingsScreen, 7);
                break;
            }
            // Any non-zero action code lands here.
            default: {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireContext());
                builder.setTitle(owner.getResources().getString(R.string.haf_push_lead_time));
                // Shows one text per row, taken from leadTimeTexts in list order.
                ArrayAdapter adapter = new ArrayAdapter<>(owner.requireContext(), android.R.layout.simple_list_item_1);
                adapter.addAll(owner.leadTimeTexts);
                builder.setAdapter(adapter, new DialogClickHandler(3, owner));
                builder.show();
                break;
            }
        }
    }
}
