/*
 * Hosts a connection request screen inside a home module. The constructor inflates the container
 * layout and creates the screen. observeOwner later places the screen into that container through
 * the given fragment manager. The same screen instance is kept in a public field and reused on
 * every observeOwner call.
 */
package de.talnolor.home.view;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.planner.screen.ConnectionRequestScreen;

import androidx.fragment.app.FragmentActivity;
import talnolor.MapListener;
import androidx.lifecycle.LifecycleOwner;

/*
 * Embeds the connection request screen as a fragment into the home module.
 */
public class HomeModuleConnectionRequestView extends HomeModuleView implements MapListener {
    public ConnectionRequestScreen requestScreen;

    public HomeModuleConnectionRequestView(FragmentActivity fragment) {
        super(fragment, null, 0);
        inflateLayout(R.layout.haf_view_home_module_connectionrequest);

        // Manual-only start input is requested; the two boolean flags are passed to
        // ConnectionRequestScreen as they stand.
        requestScreen = ConnectionRequestScreen.newInstance(
                MainConfig.StartInputMode.MANUAL_ONLY,
                true,
                false
        );

        requestScreen.disableTrm();
    }

    @Override
    public final void observeOwner(@NonNull FragmentManager fragmentManager, @NonNull LifecycleOwner owner) {
        // Returns without touching the fragment manager if the screen or the content view is
        // absent, so the progress indicator stays shown in that case.
        if (requestScreen == null || contentView == null) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.disallowAddToBackStack();
        transaction.replace(de.talnolor.spf.R.id.home_module_connectionrequest_fragment, requestScreen);
        transaction.commit();
        // Runs the committed transaction at once, so the screen is attached before the progress
        // indicator is hidden.
        fragmentManager.executePendingTransactions();
        hideProgress();
    }

}
